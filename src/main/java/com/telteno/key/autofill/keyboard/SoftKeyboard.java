/*
 * An input method that shows a keyboard whose keys carry service names from the parallel arrays
 * serviceNames and serviceIds, eight to a page, and writes login details into the focused field.
 * Tapping a service key builds a ServiceConnector with that key's id and connects it;
 * commitCredentials then writes the username, the password or both, chosen by the toggle key's
 * label. In the both mode the username is committed and a Tab is sent, and the password waits in
 * pendingPassword until onStartInputView sees a different input connection and typeText succeeds
 * there. Several paths hand control back with switchToLastInputMethod, or start ActivityMain when
 * a non-empty "locked" preference is found or when no services are present. updateKeys needs
 * keyboardView created and the service arrays filled before it runs.
 */
package com.telteno.key.autofill.keyboard;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.telteno.key.R;
import com.telteno.key.mainscreens.ActivityMain;

import java.util.Hashtable;
import java.util.List;

import app.AppPreferences;
import o.ServiceConnector;
import support.KeyboardLayout;

public class SoftKeyboard extends InputMethodService 
        implements KeyboardView.OnKeyboardActionListener {
    private KeyboardView keyboardView;
    private KeyboardLayout defaultLayout;
    
    // on-screen keyboard key code as int -> service id as string
    private Hashtable<Integer,String> keyServiceIds = new Hashtable<Integer,String>();
    /**
     * Parallel arrays: updateKeys reads both at the same index, so serviceIds must be at least as
     * long as serviceNames; both start empty.
     */
    public String[] serviceNames = new String[0];
    public String[] serviceIds = new String[0];
    
    /**
     * Display width at which defaultLayout was last built, so a rebuild happens only when the
     * width changes.
     */
    private int lastMaxWidth;
    private KeyboardLayout currentLayout;
    
    /**
     * Index in serviceNames of the first service shown; it moves in steps of 8 and is reset to 0
     * on each input view start.
     */
    private int pageOffset = 0;
    private ServiceConnector filler;
    
    /**
     * Password waiting to be typed after the username was written and Tab moved focus;
     * queuedInputConnection is the connection the username went to, so the password is not typed
     * into that same field.
     */
    private String pendingPassword = null;
    private InputConnection queuedInputConnection;
    
    /**
     * Characters that onKey gives their own handling, set once in onCreate.
     */
    private String specialChars;
    
    /**
     * Time in milliseconds of the last connector created in onStartInputView, used to throttle
     * reconnects.
     */
    private long lastFillTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        
        specialChars=" .,;:!?\n()[]*&@{}/<>_+=|0123456789";
    }
    
    /**
     * This is the point where you can do all of your UI initialization.  It
     * is called after creation and any configuration change.
     */
    @Override 
    public void onInitializeInterface() {
        // The first call always builds the layout; later calls rebuild it only if getMaxWidth
        // differs from the width recorded last time, for example after a rotation.
        if (defaultLayout != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth == lastMaxWidth) return;
            lastMaxWidth = displayWidth;
        }
        
        defaultLayout = new KeyboardLayout(this);
    }
    
    /**
     * Called by the framework when your view for creating input needs to
     * be generated.  This will be called the first time your input method
     * is displayed, and every time it needs to be re-created such as due to
     * a configuration change.
     */
    @Override 
    public View onCreateInputView() {
        keyboardView = (KeyboardView) getLayoutInflater().inflate(
                R.layout.input, null);
        keyboardView.setOnKeyboardActionListener(this);
        // Relies on onInitializeInterface having built defaultLayout before the input view is
        // created.
        keyboardView.setKeyboard(defaultLayout);
        return keyboardView;
    }
    
    /**
     * This is the main point where we do our initialization of the input method
     * to begin operating on an application.  At this point we have been
     * bound to the client, and are now receiving all of the detailed information
     * about the target of our edits.
     */
    @Override 
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        
        // Reset our state.  We want to do this even if restarting, because
        // the underlying state of the text editor could have changed in any way.
        currentLayout = defaultLayout;
        
        // Show icons instead of a label on the enter key.
        Resources r= getResources();
        
        // The layout may have no enter key; when it has one, a lock icon replaces its label, and
        // the label must be null for the icon to be drawn.
        if (currentLayout.enterKey!=null) {
        	currentLayout.enterKey.icon = r.getDrawable(R.drawable.ic_lock_idle_lock);
        	currentLayout.enterKey.iconPreview = r.getDrawable(R.drawable.toggle_background);
        	currentLayout.enterKey.label = null;
        }
    }
    
    /**
     * This is called when the user is done editing a field.  We can use
     * this to reset our state.
     */
    @Override 
    public void onFinishInput() {
        super.onFinishInput();
        
        // Switching back to defaultLayout here means the next onStartInputView always begins from
        // the default layout.
        setCandidatesViewShown(false);
        
        currentLayout = defaultLayout; 
        if (keyboardView != null) {
            keyboardView.closing();
        }
    }
    
    @Override 
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // keyboardView is used without a null check, so onCreateInputView must have run before the
        // input view starts.
        keyboardView.setKeyboard(currentLayout);
        keyboardView.closing();
        
        this.pageOffset = 0;  
        
        // At most one connector per 2000 ms: a start 500 ms after the last one reuses the earlier
        // connector. Unlike onKey, no service id is passed here.
        if((System.currentTimeMillis()-lastFillTime)>2000){
        	filler = new ServiceConnector(this, null, this.getApplicationContext().getPackageName());
        	filler.connect();
        	lastFillTime = System.currentTimeMillis();
        }
        
        System.out.println("Start input view, queued password");
        // The queued password is typed only when the current connection differs from the one the
        // username went to. If typeText returns false the password stays pending and is tried
        // again on the next start.
        if(pendingPassword!=null){
        	InputConnection ic = getCurrentInputConnection();
        	if(ic!=null && ic!= queuedInputConnection){
        		if(typeText(pendingPassword)){
        			this.pendingPassword = null;
        			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        			// Once the password is written, the queue is cleared and the previous input
        			// method is restored.
        			imm.switchToLastInputMethod(getWindow().getWindow().getAttributes().token);	
        		}
        	}
        }
    }
    
    @Override
    public void onWindowShown() {
    	super.onWindowShown();
    	// While the lock screen restricts input, the keys are hidden rather than removed, and
    	// shown again on the next window show outside it.
    	if (((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
            if (keyboardView != null) {
            	keyboardView.setVisibility(View.INVISIBLE);
            }
        } else if (keyboardView != null) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * This translates incoming hard key events in to edit operations on an
     * InputConnection.  It is only needed when using the
     * PROCESS_HARD_KEYS option.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The InputMethodService already takes care of the back
                // key for us, to dismiss the input method if it is shown.
                // However, our keyboard could be showing a pop-up window
                // that back should dismiss, so we first allow it to do that.
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    // If the view closed a pop-up, the back press is consumed here and the input
                    // method stays open.
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                break;
                
            case KeyEvent.KEYCODE_SPACE:
            	// Alt+Space types the word "android"
            	if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic!=null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        sendKeyPress(KeyEvent.KEYCODE_A);
                        sendKeyPress(KeyEvent.KEYCODE_N);
                        sendKeyPress(KeyEvent.KEYCODE_D);
                        sendKeyPress(KeyEvent.KEYCODE_R);
                        sendKeyPress(KeyEvent.KEYCODE_O);
                        sendKeyPress(KeyEvent.KEYCODE_I);
                        sendKeyPress(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
            	break;
            
            case KeyEvent.KEYCODE_ENTER:
            	// A hardware enter is not handled here
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Sends a full press as a down event followed by an up event; it needs a current input
     * connection.
     */
    private void sendKeyPress(int keyEventCode){
    	getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
    	getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * Sets key.label to null because a key with a label does not draw its icon; the name becomes a
     * text drawable and the description becomes the preview drawable.
     */
    private void setKeyLabels(Keyboard.Key key, String name, String description) {
    	key.label=null;
    	
        LabelDrawable drawable = new LabelDrawable(name);
        // Shorten the name until it fits on the key
        while(true){
        	Rect r = new Rect();
            drawable.paint.getTextBounds(drawable.text, 0, drawable.text.length(), r);
            // The first pass measures the whole name, so a name that fits is shown unshortened.
            // Each later pass drops one character and measures it with "..." appended, until the
            // width fits in key.width minus 8 pixels.
            if(r.width()>key.width-8){
            	name = name.substring(0, name.length()-1);
            	drawable = new LabelDrawable(name + "...");
            }
            else{   
            	break;
            }
        }
        Rect r = new Rect();
        drawable.paint.getTextBounds(drawable.text, 0, drawable.text.length(), r);
        // Negative half width centres the text horizontally on the drawing origin, and half the
        // text height puts the baseline below that point.
        drawable.offsetX = -(r.width()/2);
        drawable.offsetY = r.height()/2;
        key.icon = drawable;
        
        
        drawable = new LabelDrawable(description);
        r = new Rect();
        drawable.paint.getTextBounds(drawable.text, 0, drawable.text.length(), r);
        r = new Rect();
        drawable.paint.getTextBounds(drawable.text, 0, drawable.text.length(), r);
        // The preview's bounds are the text's own bounds, and its baseline is raised by the text
        // height.
        drawable.setBounds(r);
        drawable.offsetY = -r.height();
        key.iconPreview = drawable;
    }
    
    /**
     * A drawable that paints one line of text at (offsetX, offsetY) and ignores its bounds when
     * drawing; callers set the offsets after measuring with its paint.
     */
    public final class LabelDrawable extends Drawable{
    	final String text;
    	final Paint paint;
    	
    	public int offsetX = 0;
    	public int offsetY = 0;
    	
    	public LabelDrawable(String text){
    		this.text = text;
				
	    	this.paint = new Paint();
	    	paint.setColor(Color.WHITE);
	    	// White 28-pixel bold text with a black shadow, left aligned so that offsetX marks the
	    	// start of the text.
	    	paint.setTextSize(28);
	    	paint.setAntiAlias(true);
	    	paint.setFakeBoldText(true);
	    	paint.setShadowLayer(6, 0, 0, Color.BLACK);
	    	paint.setStyle(Paint.Style.FILL);
	    	paint.setTextAlign(Paint.Align.LEFT);
    	}

		@Override
		public void draw(Canvas canvas) {
		   int textVerticalCenter = offsetY;
		   canvas.drawText(this.text, offsetX, textVerticalCenter, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			this.paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			this.paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			// Only the text pixels are painted, so the rest of the drawable shows through.
			return PixelFormat.TRANSLUCENT;
		}
    }
    
    
    
    public final void updateKeys(){
    	// A missing preferences object counts as unlocked. A non-empty "locked" value skips
    	// drawing entirely and opens the main activity.
    	String token = AppPreferences.preferences !=null ? AppPreferences.preferences.getString("locked", "") : "";
    	if(!token.isEmpty()){
    		openPasswordManager();
    		return;
    	}
    	
        // A fresh table per page makes keys from the previous page stop mapping to their old
        // services.
        this.keyServiceIds = new Hashtable<Integer,String>();
        
        System.out.println("Drawing keyboard for pagination start at " + this.pageOffset);
        List<Keyboard.Key> keys = currentLayout.getKeys();
        int keysDrawn = 0;
        int sampleKeyWidth = -1;
        
        // Keys are walked in layout order, and the first negative code ends the walk, leaving
        // later keys untouched. Codes 70 and 74 are the previous and next keys; every other key
        // takes the next service.
        for(int key=0;key<keys.size();key++){
        	Keyboard.Key keyObject = keys.get(key);
        	if(keyObject.codes[0]<0){
        		break;
        	}
        	else if(keyObject.codes[0]== 70){ 
        		setKeyLabels(keyObject, "<<", "Previous services");
        	}
        	else if(keyObject.codes[0]== 74){ 
        		setKeyLabels(keyObject, ">>", "Next services");
        	}
        	else{
        		// Example with 20 services and pageOffset 16: the first four service keys get
        		// indices 16 to 19, and the remaining service keys are hidden with zero width.
        		if(keysDrawn+this.pageOffset<this.serviceNames.length){
        			keyServiceIds.put(keyObject.codes[0], this.serviceIds[keysDrawn+this.pageOffset]);
        			// The first filled key's width is copied to the ones after it, which gives
        			// back a width to keys that a shorter page had set to zero.
        			if(sampleKeyWidth<=0){
            			sampleKeyWidth = keyObject.width;
            		}
            		keyObject.width = sampleKeyWidth; // "hack" to force key widths...
            		
                	String name = this.serviceNames[keysDrawn+this.pageOffset];
                	// With a null or empty name the key keeps whatever icon it already had, but it
                	// still maps to the service id.
                	if(name!=null && !name.isEmpty()){
                		setKeyLabels(keyObject, name, name);
                	}
                	
                	keysDrawn++;
        		}
        		else{
        			keyObject.icon = null;
        			keyObject.iconPreview = null;
        			keyObject.label = null;
        			keyObject.width = 0;
        		}
        		
        	}
        }

        keyboardView.invalidateAllKeys();
        // With no services the keys are drawn empty and the main activity is opened.
        if(serviceNames.length==0){
        	 System.out.println("Launching pwd manager as there were no services retrieved, may be locked at the moment");
        	 openPasswordManager();
        }
    }
    
    private void openPasswordManager(){
    	System.out.println("Requesting service list");

    	// Hands input back to the previous input method before opening the activity.
    	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.switchToLastInputMethod(getWindow().getWindow().getAttributes().token);
        
        String packageName = this.getApplicationContext().getPackageName();
        ComponentName componentName = new ComponentName(packageName, ActivityMain.class.getName());
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context; the
        // boolean extra, keyed by package name plus ".Keyboard", tells the activity it was opened
        // from here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra(packageName + ".Keyboard", true);
        intent.setComponent(componentName);
        this.startActivity(intent);
    }

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		
		// A service key fills in the credentials of that service
		String serviceId = this.keyServiceIds.get(primaryCode);
        if(serviceId!=null){
        	System.out.println("Will send login info for service id " + serviceId);
        	filler = new ServiceConnector(this, serviceId, this.getApplicationContext().getPackageName());
        	filler.connect();
        	
        	return;
        }
        
        
        // Next page: e.g. with 20 services, the offset goes 0, 8, 16, then 24 is not below 20, so
        // it wraps back to 0.
        if(primaryCode==74){
        	System.out.println("Next page requested, initial index is " + this.pageOffset);
        	int offset = this.pageOffset + 8;
        	if(offset<this.serviceNames.length){
        		this.pageOffset = offset;
        	}
        	else{
        		this.pageOffset = 0;
        	}
        	System.out.println("Index now is " + this.pageOffset);
        	this.updateKeys();
        	return;	
        }
        else if(primaryCode==70){
        	// Previous from the first page jumps to the last page start, (length / 8) * 8: 20
        	// services gives 16. With exactly 16 services that gives 16, which the check below
        	// turns into 0.
        	if(this.pageOffset-8<0){
        		this.pageOffset = ((this.serviceNames.length / 8)<<3);
        	}
        	else{
        		this.pageOffset -= 8;
        	}
        	if(this.pageOffset>=this.serviceNames.length){
        		this.pageOffset = 0;
        	}
        	this.updateKeys();
        	return;
        }
        
        
        // These are not service keys
        if(primaryCode<=64 || primaryCode>=75){
	        if (specialChars.contains(String.valueOf((char) primaryCode))) {
	        	// Space opens the input method picker, '.' switches to the previous input method,
	        	// and '\n' opens the main activity.
	        	if(primaryCode==' '){
	        		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	        		imm.showInputMethodPicker();
	        		return;
	        	}
	        	else if(primaryCode=='.'){
	        		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			        imm.switchToLastInputMethod(getWindow().getWindow().getAttributes().token);
			        return;
			    }
	        	else if(primaryCode=='\n'){
	        		this.openPasswordManager();
			        return;
			    }
	        	else if(primaryCode>='0' && primaryCode<='9'){
	        		// KEYCODE_0 through KEYCODE_9 are consecutive, so '7' (55) becomes KEYCODE_0 +
	        		// 7, which is KEYCODE_7.
	        		int code = KeyEvent.KEYCODE_0 + primaryCode - '0';
	        		sendKeyPress(code);
	        		return;
	        	}
	        	else if(primaryCode==-3){
	        		System.out.println("Got key -3");
	        		return;
	        	}
	        	
	            // Any other character in specialChars is committed as text.
	            getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
	            return;
	            
	        }
	        else if(primaryCode == -3 ){
	        	// The toggle key cycles between:
	        	// user, password, user&password
	        	currentLayout.toggleKey.icon = null;
	        	currentLayout.toggleKey.iconPreview = null;
	        	
	        	// Labels are compared by reference, so they must be these same string literals,
	        	// spaces included; commitCredentials compares them the same way. The cycle runs
	        	// "User & Pwd", then "User", then "Pwd", and any other label resets to "User &
	        	// Pwd".
	        	if(currentLayout.toggleKey.label=="User & Pwd"){
	        		currentLayout.toggleKey.label = "User             ";
	        	}
	        	else if(currentLayout.toggleKey.label=="User             "){
	        		currentLayout.toggleKey.label = "             Pwd";
	        	}
	        	else{
	        		currentLayout.toggleKey.label = "User & Pwd";
	        	}
	        }
		
        }
	}
	
	/**
	 * Writes text only if the field's inputType equals one of three exact password class and
	 * variation pairs; a field with extra flags returns false. It removes up to 99 characters on
	 * each side of the cursor before committing.
	 */
	private boolean typeText(String text){
		EditorInfo ei = getCurrentInputEditorInfo();
        InputConnection ic = getCurrentInputConnection();
        if(ei.inputType==(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) 
        		|| ei.inputType==(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        		|| ei.inputType==(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)){
	        ic.deleteSurroundingText(99, 99);
	        ic.commitText(text, 1);
	        
	        // Success means the editor returned extracted text whose string form is non-empty; a
	        // null result returns false, which keeps a queued password pending.
	        ExtractedText et = ic.getExtractedText(new ExtractedTextRequest(), 0);
	        String interm = et!=null? et.toString() : null;
	        if(interm!=null && !interm.isEmpty()){
	        	return true;
	        }
	        else{
	        	return false;
	        }
        }
        return false;
	}
	
	/**
	 * The toggle key's label picks what is written: the username only, the password only, or both.
	 */
	public final void commitCredentials(String username, String password){
        if(currentLayout.toggleKey.label=="User             "){
        	// Username-only mode replaces up to 99 characters on each side of the cursor, commits
        	// the username, then returns to the previous input method.
        	getCurrentInputConnection().deleteSurroundingText(99, 99);
        	getCurrentInputConnection().commitText(username, 1);
        	
        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	        imm.switchToLastInputMethod(getWindow().getWindow().getAttributes().token);
	        return;
        }
        else if(currentLayout.toggleKey.label=="             Pwd"){
        	// The typeText result is not checked here, so the previous input method is restored
        	// even if the field was not a password field.
        	typeText(password);
        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	        imm.switchToLastInputMethod(getWindow().getWindow().getAttributes().token);
	        return;
        }
        
        // Both mode records this connection so onStartInputView can tell when focus has moved to a
        // new field.
        queuedInputConnection = getCurrentInputConnection();
    	getCurrentInputConnection().deleteSurroundingText(99, 99);
    	getCurrentInputConnection().commitText(username, 1);
    	
    	// Moves to the next field; the password is filled in on the next input view start
    	sendKeyPress(KeyEvent.KEYCODE_TAB);
    	this.pendingPassword = password;
	}
	
	/**
	 * These listener callbacks are required by OnKeyboardActionListener; all key handling happens
	 * in onKey.
	 */
	@Override
	public void onPress(int primaryCode) {
		// Do nothing		
	}
	
	@Override
	public void onRelease(int primaryCode) {
		// Do nothing		
	}

	@Override
	public void onText(CharSequence text) {
		// Not needed		
	}

	@Override
	public void swipeRight() {
		// Not needed
	}

	@Override
	public void swipeLeft() {
		// Not needed
	}

	@Override
	public void swipeDown() {
		// Not needed
	}

	@Override
	public void swipeUp() {
		// Not needed
	}
}
