/*
 * Public-field record for one car; the constructor takes only the id and sets every other String
 * field to "" and tangeche to false, so only a null id argument leaves a field null.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.newcar;

public class TGCar {
	public TGCar(String id){
		this.id = id;
		this.img = "";
		this.priceWan = "";
		this.price = "";
		this.modelCode = "";
		this.modelName = "";
		this.cityName = "";
		this.tangeche = false;
		this.downPayment = "";
		this.downPaymentWan = "";
		this.installment = "";
		this.mileageWan = "";
		this.firstLicensePlateDate = "";
		this.store = "";
	}

	public String cityName;

	public String  img;

	public String id;

	public String  price;

	public String  modelCode;

	public String  modelName;

	public String  priceWan;

	public boolean  tangeche;

	public String installment;

	public String downPayment;

	public String downPaymentWan;

	public String mileageWan;

	public String firstLicensePlateDate;

	public String store;

}
