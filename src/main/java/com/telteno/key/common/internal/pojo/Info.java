/*
 * Plain holder of the vault header's parts. tickets starts null, and getTickets returns the list
 * itself. Callers must therefore check for null, and any changes they make reach this object.
 */
package com.telteno.key.common.internal.pojo;

import java.util.ArrayList;

/** The encrypted header of a vault blob: format version, recovery-code date and licence tickets. */
public class Info {
    String v;
    String recoveryCreated;
    ArrayList<Ticket> tickets;

    public void setV(String v) { this.v = v; }

    public String getRecoveryCreated() { return recoveryCreated; }

    public void setRecoveryCreated(String recoveryCreated) { this.recoveryCreated = recoveryCreated; }

    public ArrayList<Ticket> getTickets() { return tickets; }

    public void setTickets(ArrayList<Ticket> tickets) { this.tickets = tickets; }
}
