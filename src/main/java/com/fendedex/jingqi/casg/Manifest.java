/*
 * Holds the MIPUSH_RECEIVE custom permission name as a string constant.
 */
package com.fendedex.jingqi.casg;

public final class Manifest {

	public static final class permission {
		public static final String MIPUSH_RECEIVE = "com.fendedex.jingqi.casg.permission.MIPUSH_RECEIVE";
	}
}
