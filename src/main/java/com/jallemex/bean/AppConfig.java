/*
 * Realm-stored record of six banner values paired with six url values, keyed by id. The public
 * getters and setters route through the realmGet$ and realmSet$ accessors, which here read and
 * write the plain fields; a generated Realm proxy subclass can override those accessors to reach
 * the database instead. Only setBanner1 and setBanner2 trim their input, while every other setter
 * stores its value as given.
 */
package com.jallemex.bean;

import io.realm.AppConfigRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class AppConfig extends RealmObject implements Serializable, AppConfigRealmProxyInterface {
	private static final long serialVersionUID = 1L;
	/**
	 * Primary key, so Realm holds at most one stored AppConfig per id value.
	 */
	@PrimaryKey
	private String id;

	private String banner3;
	
	private String banner4;
	
	private String banner1;

	private String banner2;

	private String url1;

	private String url2;

	private String url3;

	private String url4;

	private String banner5;

	private String banner6;

	private String url5;

	private String url6;

	/**
	 * When the object is a Realm-generated proxy its object context is injected here; a plain new
	 * AppConfig skips this step.
	 */
	public AppConfig() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Getters call realmGet$ rather than reading the field, so a managed proxy can answer from the
	 * database.
	 */
	public String getId() {
		return realmGet$id();
	}

	public void setId(String id) {
		realmSet$id(id);
	}

	public String getBanner3() {
		return realmGet$banner3();
	}

	public void setBanner3(String banner3) {
		realmSet$banner3(banner3);
	}

	public String getBanner4() {
		return realmGet$banner4();
	}

	public void setBanner4(String banner4) {
		realmSet$banner4(banner4);
	}

	public String getBanner1() {
		return realmGet$banner1();
	}

	/**
	 * Trims surrounding spaces before storing, e.g. " a.png " is stored as "a.png"; null stays
	 * null.
	 */
	public void setBanner1(String banner1) {
		realmSet$banner1(banner1 == null ? null : banner1.trim());
	}

	public String getBanner2() {
		return realmGet$banner2();
	}

	/**
	 * Trims the same way as setBanner1.
	 */
	public void setBanner2(String banner2) {
		realmSet$banner2(banner2 == null ? null : banner2.trim());
	}

	public String getUrl1() {
		return realmGet$url1();
	}

	public void setUrl1(String url1) {
		realmSet$url1(url1);
	}

	public String getUrl2() {
		return realmGet$url2();
	}

	public void setUrl2(String url2) {
		realmSet$url2(url2);
	}

	public String getUrl3() {
		return realmGet$url3();
	}

	public void setUrl3(String url3) {
		realmSet$url3(url3);
	}

	public String getUrl4() {
		return realmGet$url4();
	}

	public void setUrl4(String url4) {
		realmSet$url4(url4);
	}

	public String getBanner5() {
		return realmGet$banner5();
	}

	/**
	 * Unlike banner1 and banner2, this value is stored without trimming.
	 */
	public void setBanner5(String banner5) {
		realmSet$banner5(banner5);
	}

	public String getBanner6() {
		return realmGet$banner6();
	}

	public void setBanner6(String banner6) {
		realmSet$banner6(banner6);
	}

	public String getUrl5() {
		return realmGet$url5();
	}

	public void setUrl5(String url5) {
		realmSet$url5(url5);
	}

	public String getUrl6() {
		return realmGet$url6();
	}

	public void setUrl6(String url6) {
		realmSet$url6(url6);
	}

	/**
	 * Accessors required by the proxy interface; on an unmanaged object they read the field
	 * directly.
	 */
	@Override
	public String realmGet$banner1() {
		return banner1;
	}

	@Override
	public String realmGet$banner2() {
		return banner2;
	}

	@Override
	public String realmGet$banner3() {
		return banner3;
	}

	@Override
	public String realmGet$banner4() {
		return banner4;
	}

	@Override
	public String realmGet$banner5() {
		return banner5;
	}

	@Override
	public String realmGet$banner6() {
		return banner6;
	}

	@Override
	public String realmGet$id() {
		return id;
	}

	@Override
	public String realmGet$url1() {
		return url1;
	}

	@Override
	public String realmGet$url2() {
		return url2;
	}

	@Override
	public String realmGet$url3() {
		return url3;
	}

	@Override
	public String realmGet$url4() {
		return url4;
	}

	@Override
	public String realmGet$url5() {
		return url5;
	}

	@Override
	public String realmGet$url6() {
		return url6;
	}

	/**
	 * Raw setters used by the public ones; calling them directly skips the trimming done in
	 * setBanner1 and setBanner2.
	 */
	@Override
	public void realmSet$banner1(String banner1) {
		this.banner1 = banner1;
	}

	@Override
	public void realmSet$banner2(String banner2) {
		this.banner2 = banner2;
	}

	@Override
	public void realmSet$banner3(String banner3) {
		this.banner3 = banner3;
	}

	@Override
	public void realmSet$banner4(String banner4) {
		this.banner4 = banner4;
	}

	@Override
	public void realmSet$banner5(String banner5) {
		this.banner5 = banner5;
	}

	@Override
	public void realmSet$banner6(String banner6) {
		this.banner6 = banner6;
	}

	@Override
	public void realmSet$id(String id) {
		this.id = id;
	}

	@Override
	public void realmSet$url1(String url1) {
		this.url1 = url1;
	}

	@Override
	public void realmSet$url2(String url2) {
		this.url2 = url2;
	}

	@Override
	public void realmSet$url3(String url3) {
		this.url3 = url3;
	}

	@Override
	public void realmSet$url4(String url4) {
		this.url4 = url4;
	}

	@Override
	public void realmSet$url5(String url5) {
		this.url5 = url5;
	}

	@Override
	public void realmSet$url6(String url6) {
		this.url6 = url6;
	}
}
