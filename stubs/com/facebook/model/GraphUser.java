/* Stand-in for the Facebook SDK's graph user: the signed-in account's id and name. */
package com.facebook.model;

public interface GraphUser {
    String getId();

    String getName();
}
