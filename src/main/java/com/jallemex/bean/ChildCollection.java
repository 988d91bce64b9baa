/*
 * Realm-stored record tying a user id to a teaching content id, with a collection time, a
 * cancel-collection time and a delete flag, keyed by id. The setters for the three id strings trim
 * their input, while the dates and the flag are stored as given. Getters and setters go through
 * the realmGet$ and realmSet$ accessors so a managed proxy can redirect them.
 */
package com.jallemex.bean;

import io.realm.ChildCollectionRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.Date;

public class ChildCollection extends RealmObject implements Serializable, ChildCollectionRealmProxyInterface {
	/**
	 * Primary key; setId stores it trimmed, so leading or trailing spaces never reach it through
	 * that setter.
	 */
	@PrimaryKey
	private String id;
	private String userId;
	private Date collectionTime;
	private String teachingContentId;
	private Date cancleCollectionTime;
	/**
	 * Boxed Boolean, so it can be null as well as true or false.
	 */
	private Boolean deleteFlag;

	/**
	 * Injects the Realm object context only when this instance is a generated proxy.
	 */
	public ChildCollection() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getId() {
		return realmGet$id();
	}

	/**
	 * null stays null; otherwise surrounding spaces are removed, e.g. " u1 " becomes "u1".
	 */
	public void setId(String id) {
		realmSet$id(id == null ? null : id.trim());
	}

	public String getUserId() {
		return realmGet$userId();
	}

	public void setUserId(String userId) {
		realmSet$userId(userId == null ? null : userId.trim());
	}

	public Date getCollectionTime() {
		return realmGet$collectionTime();
	}

	public void setCollectionTime(Date collectionTime) {
		realmSet$collectionTime(collectionTime);
	}

	public String getTeachingContentId() {
		return realmGet$teachingContentId();
	}

	public void setTeachingContentId(String teachingContentId) {
		realmSet$teachingContentId(teachingContentId == null ? null : teachingContentId.trim());
	}

	public Boolean getDeleteFlag() {
		return realmGet$deleteFlag();
	}

	public void setDeleteFlag(Boolean deleteFlag) {
		realmSet$deleteFlag(deleteFlag);
	}

	public Date getCancleCollectionTime() {
		return realmGet$cancleCollectionTime();
	}

	public void setCancleCollectionTime(Date cancleCollectionTime) {
		realmSet$cancleCollectionTime(cancleCollectionTime);
	}

	/**
	 * Proxy-interface accessors; these raw versions skip the trimming the public setters apply.
	 */
	@Override
	public Date realmGet$cancleCollectionTime() {
		return cancleCollectionTime;
	}

	@Override
	public Date realmGet$collectionTime() {
		return collectionTime;
	}

	@Override
	public Boolean realmGet$deleteFlag() {
		return deleteFlag;
	}

	@Override
	public String realmGet$id() {
		return id;
	}

	@Override
	public String realmGet$teachingContentId() {
		return teachingContentId;
	}

	@Override
	public String realmGet$userId() {
		return userId;
	}

	@Override
	public void realmSet$cancleCollectionTime(Date cancleCollectionTime) {
		this.cancleCollectionTime = cancleCollectionTime;
	}

	@Override
	public void realmSet$collectionTime(Date collectionTime) {
		this.collectionTime = collectionTime;
	}

	@Override
	public void realmSet$deleteFlag(Boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	@Override
	public void realmSet$id(String id) {
		this.id = id;
	}

	@Override
	public void realmSet$teachingContentId(String teachingContentId) {
		this.teachingContentId = teachingContentId;
	}

	@Override
	public void realmSet$userId(String userId) {
		this.userId = userId;
	}
}
