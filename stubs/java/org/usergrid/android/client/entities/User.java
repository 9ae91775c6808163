// Stands in for the Usergrid Android client's User.
package org.usergrid.android.client.entities;

public class User extends Entity {

	public String getUsername() {
		return getText("username");
	}

	public String getName() {
		return getText("name");
	}

	public String getEmail() {
		return getText("email");
	}
}
