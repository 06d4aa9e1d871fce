/*
 * Plain holder for one picture's string fields; only source has a getter.
 */
package com.example.Grid;

/**
 * 一张图片，字段与服务器 aaData 中的一项同名，由 Gson 读入。
 */
public class GridModel {
	public String id;
	public String name;
	public String price;
	public String picUrl;
	public String favorite;
	public String source;

	public String getSource() {
		return source;
	}
}
