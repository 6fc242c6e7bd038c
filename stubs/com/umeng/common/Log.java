/*
 * Stand-in for Umeng's log switch (com.umeng.common.Log): the analytics stand-in
 * logs nothing, so the switch is only kept.
 */
package com.umeng.common;

public class Log {
	public static boolean LOG = false;
}
