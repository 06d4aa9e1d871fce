/*
 * Reports whether any network the system knows of is connected, printing each network's state and
 * type to standard output while it scans.
 */
package com.example.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Wangluo {

	/**
	 * 判断当前网络是否可用
	 * 
	 * @param act
	 *            当前 Activity
	 * @return true 可用，false 不可用
	 */
	public static boolean isNetworkAvailable(Activity act) {
		// 获取网络连接管理的对象
		ConnectivityManager connectivity = (ConnectivityManager) act
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					System.out.println(i + "===状态===" + info[i].getState());
					System.out.println(i + "===类型===" + info[i].getTypeName());
					// 判断当前网络的状态是否为连接状态
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						// The first CONNECTED entry ends the scan, so later entries are neither
						// printed nor checked.
						return true;
					}
				}
				return false;
			}else{
				// A null or empty network list also counts as unavailable.
				return false;
			}

		}

	}
}
