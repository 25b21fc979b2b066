/*
 * Pairs a poster id with a share URL; the constructor overwrites both empty defaults.
 */
package com.lanvitor.android.sdk.library.poster.model.bury;

public class ShareInfoForBury {
	public String posterId = "";
	public String shareUrl = "";

	public ShareInfoForBury(String posterId,String shareUrl){
		this.posterId = posterId;
		this.shareUrl = shareUrl;
	}
}
