/*
 * Runs a bound service that answers Messenger requests for the vault's stored service entries.
 * Each incoming message is dispatched by its what code in IncomingHandler, and every reply goes
 * back to the sender's replyTo messenger. A what 2 request gets the sorted list of service names
 * and ids as two parallel arrays. A what 3 request gets the username and password of the entry
 * with the given id. Both read the shared VaultManager singleton at request time, so their answers
 * follow whatever entry service it holds at that moment.
 */
package com.telteno.key.autofill.keyboard;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.telteno.key.common.internal.pojo.Entry;

import java.util.ArrayList;
import java.util.Collections;

import app.VaultManager;
import o.ServiceComparator;

public class ServiceAuthentication extends Service {
	
	/** Keeps track of all current registered clients. */
    ArrayList<Messenger> clients = new ArrayList<Messenger>();
    
    /**
     * Target we publish for clients to send messages to IncomingHandler.
     */
    private Messenger messenger = new Messenger(new IncomingHandler());

    @Override
    public void onCreate() {
    	System.out.println("Service created");
    }
    
   
    @Override
    public void onDestroy() {
    	System.out.println("Service destroyed");
    }

    @Override
    public IBinder onBind(Intent pIntent) {
    	System.out.println("Doing the binding thingy");
    	return messenger.getBinder();
    }
	
    /**
     * Handler of incoming messages from clients.
     */
    final class IncomingHandler extends Handler {
    	
    	private ServiceAuthentication service;
    	
    	IncomingHandler(){
    		service = ServiceAuthentication.this;
    	}
    	
        @Override
        public final void handleMessage(Message msg) 
        {
            switch (msg.what) 
            {
            
	            case 101: // register client
	                service.clients.add(msg.replyTo);
	                break;
	            case 102: // unregister client
	            	service.clients.remove(msg.replyTo);
	                break;
	            
	            case 3: // service data request
	            	System.out.println("Got service data request");
	                // The requested id comes from the "id" string in the request bundle.
	                sendServiceData(msg.replyTo, msg.getData().getString("id"));;
	                break;
	              
	            case 2: // service list request
	            	System.out.println("Got service list request");
	                Messenger replyTo = msg.replyTo;
	                Message answer = Message.obtain(null, 2, 0, 0);
	                System.out.println("global instance is " + VaultManager.getInstance().entryService);
	                
	            	// With no entry service loaded, the client still gets a what 2 reply carrying
	            	// both keys, just with empty arrays.
	            	if(VaultManager.getInstance().entryService==null){
	            		Bundle data = new Bundle();
			           	data.putStringArray("services", new String[0]);
			           	data.putStringArray("ids", new String[0]);
			           	answer.setData(data);
			            try {
			            	replyTo.send(answer);
			            } 
			            catch (RemoteException e) {
							e.printStackTrace();
						}
	            		
	            		return;
	            	}
	            	
	            	ArrayList<Entry> entries = VaultManager.getInstance().entryService.entries;
	            	// Collections.sort reorders the shared entries list in place, so other users
	            	// of VaultManager also see the sorted order afterwards.
	            	Collections.sort(entries, new ServiceComparator());
	            	
	            	// The arrays are parallel: index i of names and ids always describes the same
	            	// entry, e.g. three entries give two arrays of length three.
	            	String[] entryNames = new String[entries.size()];
	            	String[] entryIds = new String[entries.size()];
	            	int index = 0;
	            	for(Entry entry : entries){
	            		entryNames[index] = entry.getService();
	            		entryIds[index] = entry.getId();
	            		index++;
	            	}
	            	
	            	Bundle data = new Bundle();
	            	data.putStringArray("services", entryNames);
	            	data.putStringArray("ids", entryIds);
	            	answer.setData(data);
	            	
	            	try {
	            		replyTo.send(answer);
	            	} 
	            	catch (RemoteException e) {
						
					}
	              
	                break;
	                
	            default:
	                super.handleMessage(msg);
            }
        }
    }
    
    static void sendServiceData(Messenger recipient, String serviceId){
    	Message answer = Message.obtain(null, 3, 0, 0);
    	
    	Bundle data = new Bundle();
    	// The entry is null when no entry service exists or when findEntry yields null for this
    	// id.
    	Entry entry = VaultManager.getInstance().entryService == null ? null : VaultManager.getInstance().entryService.findEntry(serviceId); 
    	if (entry != null) {
    		data.putString("username", entry.getUsername());
    		data.putString("password", entry.getPassword());
    	}
    	// A reply is always sent; when no entry matched, its bundle has neither key, so the
    	// receiver must check for them.
    	answer.setData(data);
    	
    	try {
    		recipient.send(answer);
    	} 
    	catch (Exception e) {
		}
    }

}
