/*
 * Holds used-car search filters as public fields, nearly all strings defaulting to "", and
 * round-trips them through an Android Parcel. Code fields such as brand drive the search, while
 * the paired name fields hold display text. writeToParcel and the Parcel constructor walk the same
 * fixed sequence of values, with quanguoSearch as one byte among strings, so any added, removed or
 * reordered field must be changed in both places at the same position or every later value is read
 * into the wrong field. isSelectBrandInfo and getCarListShareScene derive a scene code from the
 * brand code alone.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CarSearch implements Parcelable{
	public String shopCode = "";
	public String shopName = "";
	public String status = "";
	public String key = "";
	public String store = "";
	public String province = "";
	public String city = "";
	public String userCarStatus = "";
	public String brand = "";
	public String series = "";
	public String model = "";
	public String assess = "";
	/**
	 * Unlike its neighbours this default is non-empty, so a fresh CarSearch already carries an
	 * assessName.
	 */
	public String assessName = "不限";
	public String assessResult = "";
	public String purchaseType = "";
	public String plateDateInterval = "";
	public String priceInterval = "";
	public String mileInterval = "";
	public String bodyModels = "";
	//排放标准
	public String emissionStandard = "";

	public String carColor = "";
	public String sellType = "";
	public String createDateStart = "";
	public String createDateEnd = "";
	public String sort = "";
	
	public String carName = "";
	
	/**
	 * Crosses the Parcel as a single byte, 1 for true and 0 for false.
	 */
	public boolean quanguoSearch = false;
	public String brandName = "";//品牌名字，为了搜索提示文字显示要自己拼接的方便
	public String seriesName = "";//车系名字，为了搜索提示文字显示要自己拼接的方便
	public String plateTimeName = "";//上牌时间，为了搜索提示文字显示要自己拼接的方便
	public String priceName = "";//售价,为了搜索提示文字显示要自己拼接的方便
	public String mileName = "";//里程,为了搜索提示文字显示要自己拼接的方便
	public String modelName = "";//车型，为了搜索提示文字显示要自己拼接的方便
	public String emissionName = "";//排放标准 为了搜索提示文字显示要自己拼接的方便
	public String colorName = "";//颜色，为了搜索提示文字显示要自己拼接的方便
	public String gearBox = "";//变速箱

	public String isUpshelf = "";
	//认证车
	public String isCertif = "";
	//弹个车买车状态
	public String isWarrantyPurchase = "";
	//弹个车状态
	public String tanGeCheState = "";
	//收车审核
	public String purchaseAuditStatus = "";
	/**
	 * Has no initializer, so a new CarSearch starts with null here; writeString and readString
	 * carry that null through a Parcel.
	 */
	public String gearBoxName;
	public String tab = "";

	// 4s店入口标签
	public String level = "";

	/**
	 * Also starts null, like gearBoxName.
	 */
	public String levelName;



	/**
	 * Only the brand code counts; a filled brandName with an empty brand still returns false, and
	 * null counts as empty.
	 */
	public boolean isSelectBrandInfo(){
		if(!TextUtils.isEmpty(brand)){
			//头部信息有填车品牌
			return true;
		}
		return false;
	}

	/**
	 * Example: brand "" gives "A"; any non-empty brand gives "B", whatever series or model hold.
	 */
	public String getCarListShareScene(){
		if(isSelectBrandInfo()){
			//头部信息有填车品牌
			return "B";

		}
		return "A";

	}

	public CarSearch() {
	}

	
	

	/**
	 * Reads values in exactly writeToParcel's order. Field initializers, including wholesaleStatus
	 * declared below the methods, run before this body, so every default is overwritten here,
	 * possibly with null.
	 */
	protected CarSearch(Parcel in) {
		shopCode = in.readString();
		shopName = in.readString();
		status = in.readString();
		key = in.readString();
		store = in.readString();
		province = in.readString();
		city = in.readString();
		userCarStatus = in.readString();
		brand = in.readString();
		series = in.readString();
		model = in.readString();
		assess = in.readString();
		assessName = in.readString();
		assessResult = in.readString();
		purchaseType = in.readString();
		plateDateInterval = in.readString();
		priceInterval = in.readString();
		mileInterval = in.readString();
		bodyModels = in.readString();
		emissionStandard = in.readString();
		carColor = in.readString();
		sellType = in.readString();
		createDateStart = in.readString();
		createDateEnd = in.readString();
		sort = in.readString();
		carName = in.readString();
		// Any non-zero byte reads as true.
		quanguoSearch = in.readByte() != 0;
		brandName = in.readString();
		seriesName = in.readString();
		plateTimeName = in.readString();
		priceName = in.readString();
		mileName = in.readString();
		modelName = in.readString();
		emissionName = in.readString();
		colorName = in.readString();
		gearBoxName = in.readString();
		gearBox = in.readString();
		isUpshelf = in.readString();
		isCertif = in.readString();
		isWarrantyPurchase = in.readString();
		tanGeCheState = in.readString();
		purchaseAuditStatus = in.readString();
		tab = in.readString();
		level = in.readString();
		levelName = in.readString();
		wholesaleStatus = in.readString();
	}

	/**
	 * Android uses this creator to rebuild a CarSearch from a Parcel and to size arrays of them.
	 */
	public static final Creator<CarSearch> CREATOR = new Creator<CarSearch>() {
		@Override
		public CarSearch createFromParcel(Parcel in) {
			return new CarSearch(in);
		}

		@Override
		public CarSearch[] newArray(int size) {
			return new CarSearch[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order follows the Parcel constructor, not the declaration order: gearBoxName comes
	 * before gearBox, and wholesaleStatus is written last.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shopCode);
		dest.writeString(shopName);
		dest.writeString(status);
		dest.writeString(key);
		dest.writeString(store);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(userCarStatus);
		dest.writeString(brand);
		dest.writeString(series);
		dest.writeString(model);
		dest.writeString(assess);
		dest.writeString(assessName);
		dest.writeString(assessResult);
		dest.writeString(purchaseType);
		dest.writeString(plateDateInterval);
		dest.writeString(priceInterval);
		dest.writeString(mileInterval);
		dest.writeString(bodyModels);
		dest.writeString(emissionStandard);
		dest.writeString(carColor);
		dest.writeString(sellType);
		dest.writeString(createDateStart);
		dest.writeString(createDateEnd);
		dest.writeString(sort);
		dest.writeString(carName);
		dest.writeByte((byte) (quanguoSearch ? 1 : 0));
		dest.writeString(brandName);
		dest.writeString(seriesName);
		dest.writeString(plateTimeName);
		dest.writeString(priceName);
		dest.writeString(mileName);
		dest.writeString(modelName);
		dest.writeString(emissionName);
		dest.writeString(colorName);
		dest.writeString(gearBoxName);
		dest.writeString(gearBox);
		dest.writeString(isUpshelf);
		dest.writeString(isCertif);
		dest.writeString(isWarrantyPurchase);
		dest.writeString(tanGeCheState);
		dest.writeString(purchaseAuditStatus);
		dest.writeString(tab);
		dest.writeString(level);
		dest.writeString(levelName);
		dest.writeString(wholesaleStatus);
	}


	/**
	 * Declared after the methods but still part of the Parcel, as its final string.
	 */
	public String wholesaleStatus = "";
}
