/*
 * Maps a JSON object whose keys are the strings "1", "2" and "3" onto three fields, one per key,
 * each with a plain getter and setter. A key that is absent from the JSON leaves its field null.
 */
package com.zentevia.asiaplay.cloud.model.webCms;

import com.google.gson.annotations.SerializedName;

public class BType {

	@SerializedName("1")
	public _1_ _1;

	public _1_ get_1() {
		return _1;
	}

	public void set_1(_1_ _1_) {
		this._1 = _1_;
	}

	@SerializedName("2")
	public _2_ _2;

	public _2_ get_2() {
		return _2;
	}

	public void set_2(_2_ _2_) {
		this._2 = _2_;
	}

	@SerializedName("3")
	public _3_ _3;

	public _3_ get_3() {
		return _3;
	}

	public void set_3(_3_ _3_) {
		this._3 = _3_;
	}

	@Override
 	public String toString(){
		return "BType{" + 
			",1 = '" + _1 + '\'' + 
			",2 = '" + _2 + '\'' + 
			",3 = '" + _3 + '\'' + 
			"}";
		}
}
