/*
 * Holds one stored vault item (login fields, optional card fields, flags, dates and a password
 * history) as public mutable fields that Gson can serialize directly. Most accessors pass values
 * straight through. Revision and deletion state are read through small helpers that normalize
 * them. toJson turns the public fields into an org.json object and leaves out the transient
 * encrypted cache. createCopy builds a detached entry whose password-history list is new but whose
 * history maps are shared, and equality looks at ids only.
 */
package com.telteno.key.common.internal.pojo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Entry {
    /**
     * Identifier
     */
    public String id;

    public String username;

    /**
     * Every string field may be null. Nothing here supplies a default except for type,
     * passwordList and the value getRev reports.
     */
    public String service;
    public String url;
    /**
     * These are read and written through getAppId/setAppId and getiOsId/setiOSId. Gson writes them
     * under these field names, not the accessor names.
     */
    public String autofillAndroid;
    public String autofilliOS;
    public String notes;
    public String color;
    public String style;
    public String password;
    /**
     * Revision is kept as text. getRevision and getRev read it as a number and treat null as 0.
     */
    public String rev;

    /**
     * The entry type
     */
    public int type = 1;

    /**
     * Deletion flag as text: isDeleted treats null and "0" as not deleted and any other value as
     * deleted.
     */
    public String del;

    /**
     * Credit card data
     */
    public String creditNumber;
    public String creditCvv;
    public String creditExpiry;

    public long favorite;

    public String createdDate;

    public String modifiedDate;

    public String passwordModifiedDate;

    /**
     * Password history as a list of string maps. It starts as an empty list so addPasswordToList
     * works on a freshly built entry.
     */
    public List<HashMap<String, String>> passwordList = new ArrayList<>();

    // Cached encrypted message, not serialized
    transient String encrypted = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return autofillAndroid;
    }

    public String getiOsId() {
        return autofilliOS;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAppId(String appId) {
        this.autofillAndroid = appId;
    }

    public void setiOSId(String iosId) {
        this.autofilliOS = iosId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStyle() { return style; }

    public void setStyle(String style) { this.style = style; }

    /**
     * Parses rev as an int. Integer.valueOf throws NumberFormatException for null as well as for
     * non-numeric text, and in both cases rev is overwritten with "0" and 0 is returned, so this
     * getter can change the entry. For example, rev "12" gives 12, while rev "12a" becomes "0" and
     * gives 0.
     */
    public int getRevision() {
        try {
            return Integer.valueOf(rev);
        } catch(NumberFormatException nfx) {
            rev = "0";
        };
        return 0;
    }

    public void setRevision(int revision) {
        this.rev = String.valueOf(revision);
    }

    /**
     * Unlike getRevision, this reports null as "0" without storing it and passes non-numeric text
     * through unchanged.
     */
    public String getRev() {

        return rev == null ? "0": rev;
    }



    public void setRev(String rev) {

        this.rev = rev;
    }


    public void setDel(String delete){

        this.del = delete;
    }


    /**
     * Gson writes the public fields under their field names and skips the transient encrypted
     * cache and, by default, null fields. The resulting string is then reparsed into an org.json
     * object.
     */
    public JSONObject toJson() throws JSONException {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return new JSONObject(json);
    }

    @Override
    public boolean equals(Object o) {
        // Two entries are equal when their ids match ignoring case, and no other field is
        // compared, so an edited copy still equals its source. Non-Entry arguments give false.
        if(o instanceof Entry) {
            return id.equalsIgnoreCase(((Entry)o).getId());
        }
        return false;
    }

    /**
     * Builds a separate entry through the setters, sharing the immutable strings as they are.
     */
    public Entry createCopy() {
        Entry entry = new Entry();
        entry.setId(id);
        entry.setService(service);
        entry.setUrl(url);
        entry.setAppId(autofillAndroid);
        entry.setiOSId(autofilliOS);
        entry.setUsername(username);
        entry.setPassword(password);
        entry.setNotes(notes);
        entry.setColor(color);
        entry.setStyle(style);
        // The revision goes through getRevision, so a null or non-numeric rev is reset to "0" on
        // this entry as well as being copied as 0.
        entry.setRevision(getRevision());
        entry.setDel(del);
        // The cached encrypted form is carried over, so the copy reports the same cached value
        // until setEncrypted replaces it.
        entry.setEncrypted(encrypted);

        entry.setCreditNumber(creditNumber);
        entry.setCreditExpiry(creditExpiry);
        entry.setCreditCvv(creditCvv);
        entry.setCardType(type);
        entry.setFavorite(favorite);
        entry.setCreatedDate(createdDate);
        entry.setModifiedDate(modifiedDate);
        entry.setPasswordModifiedDate(passwordModifiedDate);

        // Only the list is new. Adding or removing history items on the copy leaves this entry
        // alone, but both lists hold the same HashMap objects, so editing a map shows in both.
        entry.setPasswordList(new ArrayList<HashMap<String,String>>(passwordList));

        return entry;
    }

    /**
     * True only when both entries are marked deleted; two entries that are both not deleted give
     * false.
     */
    public boolean deletionStatusEquals(Entry o) {
        return isDeleted() && o.isDeleted();
    }

    /**
     * Cached encrypted form of this entry, kept out of JSON by being transient. None of the
     * setters here clear it when other fields change.
     */
    public String getEncrypted() {
        return encrypted;
    }

    public void setEncrypted(String encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isDeleted() {
        return del != null && !del.equals("0");
    }

    /**
     * Returns credit card number
     * @return card number
     */
    public String getCreditNumber() { return creditNumber; }

    /**
     * Returns cvv code of the card
     * @return cvv code
     */
    public String getCreditCvv() { return creditCvv; }

    /**
     * Returns credit card expiration date
     * @return expiry date
     */
    public String getCreditExpiry() { return creditExpiry; }

    /**
     * Returns the type of the entry
     * @return card type
     */
    public int getCardType() { return type; }

    /**
     * Sets the credit card number
     */
    public void setCreditNumber(String creditCard) { this.creditNumber = creditCard; }
    /**
     * Sets the cvv code of the card
     */
    public void setCreditCvv(String creditCvv) { this.creditCvv = creditCvv; }
    /**
     * Sets the credit card expiration date
     */
    public void setCreditExpiry(String creditExpiry) { this.creditExpiry = creditExpiry; }
    /**
     * Sets the type of the entry
     */
    public void setCardType(int cardType) { this.type = cardType; }

    public void setFavorite(long favorite) {
        this.favorite = favorite;
    }

    public long getFavorite() {
        return favorite;
    }

    /**
     * Stores the given list itself, not a copy, so later addPasswordToList calls change the
     * caller's list.
     */
    public void setPasswordList(List<HashMap<String, String>> passwordList) {
        this.passwordList = passwordList;
    }
    public void addPasswordToList(HashMap<String, String> history){
        this.passwordList.add(history);
    }

    public List<HashMap<String, String>> getPasswordList() {
        return passwordList;
    }

    public void setCreatedDate(String created) {
        this.createdDate = created;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setModifiedDate(String modified) {
        this.modifiedDate = modified;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setPasswordModifiedDate(String passwordModified) {
        this.passwordModifiedDate = passwordModified;
    }

    public String getPasswordModifiedDate() {
        return passwordModifiedDate;
    }
}
