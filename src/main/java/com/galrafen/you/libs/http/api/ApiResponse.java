/*
 * Plain holder for the fields ResponseObserver reads from each JSON reply.
 */
package com.galrafen.you.libs.http.api;

public class ApiResponse {
    public int code;
    public String msg;
    public Object items;
    public boolean success;
    public String timestamp;
}
