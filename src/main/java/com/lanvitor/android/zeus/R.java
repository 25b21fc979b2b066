package com.lanvitor.android.zeus;

public final class R {
	private R() {
	}
	
	public static final class string{
		public final static int app_name = 2131689508;  
		private string(){
			
		}
	}
}
