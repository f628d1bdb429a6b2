/*
 * Gathers a role's uid, server id, level and name as strings, each empty until set, and writes
 * them in that fixed order as one "&"-joined key=value line for the role report.
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * A role report that the game commits to the SDK server.
 */
public class RoleInfo {
	private String uid = "", gameServerId = "", roleLev = "", roleName = "";

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setGameServerId(String gameServerId) {
		this.gameServerId = gameServerId;
	}

	public void setRoleLev(String roleLev) {
		this.roleLev = roleLev;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	@Override
	public String toString() {
		return "uid=" + uid + "&server=" + gameServerId + "&lev=" + roleLev + "&name=" + roleName;
	}
}
