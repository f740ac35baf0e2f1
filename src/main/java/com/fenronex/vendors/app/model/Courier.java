/*
 * Maps a courier entry from JSON through Gson annotations whose keys equal the field names, and
 * exposes it through getters and setters. getId and setId read and write courierId, so the
 * accessor names differ from the JSON key they back.
 */
package com.fenronex.vendors.app.model;

import com.google.gson.annotations.SerializedName;
import com.fenronex.vendors.app.base.BaseModel;

public class Courier extends BaseModel {
	@SerializedName("courierId")
 private int courierId;
 @SerializedName("courierName")
 private String courierName;
 @SerializedName("noChooiceImg")
 private String noChooiceImg;
 @SerializedName("chooiceImg")
 private String chooiceImg;
 @SerializedName("isChooice")
 private int isChooice;
 
 /**
  * Named id but backed by courierId, which toString also prints under the label id=.
  */
 public int getId() {
  return courierId;
 }
 public void setId(int id) {
  this.courierId = id;
 }
 public String getCourierName() {
  return courierName;
 }
 public void setCourierName(String courierName) {
  this.courierName = courierName;
 }
 /**
  * Both image strings are stored and returned unchanged, and this class does not choose between
  * them.
  */
 public String getNoChooiceImg() {
  return noChooiceImg;
 }
 public void setNoChooiceImg(String noChooiceImg) {
  this.noChooiceImg = noChooiceImg;
 }
 public String getChooiceImg() {
  return chooiceImg;
 }
 public void setChooiceImg(String chooiceImg) {
  this.chooiceImg = chooiceImg;
 }
 /**
  * Returns the raw int as stored; no range is checked and the value is not turned into a boolean.
  */
 public int getIschooice() {
  return isChooice;
 }
 public void setIschooice(int ischooice) {
  this.isChooice = ischooice;
 }
 @Override
 public String toString() {
  return "Courier [id=" + courierId + ", courierName=" + courierName
    + ", noChooiceImg=" + noChooiceImg + ", chooiceImg="
    + chooiceImg + ", ischooice=" + isChooice + "]";
 }
 
 
}
