package com.lanvitor.android.sdk.library.poster.model;

/**
 * Paging fields default to 0 until a response fills them in.
 */
public class BasePage {
	public int currentIndex;// 当前页
	public int nextIndex;// 下一页
	public int preIndex;// 上一页
	public int totalPage;// 总页数
	public int totalNumber;// 总记录数
	public int pageSize;// 每页大小
}
