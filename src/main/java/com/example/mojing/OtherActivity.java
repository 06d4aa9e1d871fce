package com.example.mojing;

/**
 * 页面间共享的状态。mengban 为 1 时 MainActivity 显示首次使用的蒙版，进入其他页面后置 2。
 */
public class OtherActivity {
	public static boolean MyBreak;
	public static int mengban = 1;
}
