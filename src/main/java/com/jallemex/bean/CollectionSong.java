/*
 * Realm-stored pairing of a collection id with a grindEarsId and a collection time. It declares no
 * primary key, so Realm will store several objects with identical values. Its accessors pass every
 * value through unchanged via the realmGet$ and realmSet$ methods.
 */
package com.jallemex.bean;

import io.realm.CollectionSongRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.Date;

public class CollectionSong extends RealmObject implements Serializable, CollectionSongRealmProxyInterface {
	private static final long serialVersionUID = 1L;
	private String collectionId;

	private String grindEarsId;

	private Date collectionTime;

	/**
	 * Injects the Realm object context only when the instance is a generated proxy.
	 */
	public CollectionSong() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getCollectionId() {
		return realmGet$collectionId();
	}

	public void setCollectionId(String collectionId) {
		realmSet$collectionId(collectionId);
	}

	public String getGrindEarsId() {
		return realmGet$grindEarsId();
	}

	public void setGrindEarsId(String grindEarsId) {
		realmSet$grindEarsId(grindEarsId);
	}

	public Date getCollectionTime() {
		return realmGet$collectionTime();
	}

	public void setCollectionTime(Date collectionTime) {
		realmSet$collectionTime(collectionTime);
	}

	/**
	 * Proxy-interface accessors called by the public getters and setters; on an unmanaged object
	 * they touch the fields directly.
	 */
	@Override
	public String realmGet$collectionId() {
		return collectionId;
	}

	@Override
	public Date realmGet$collectionTime() {
		return collectionTime;
	}

	@Override
	public String realmGet$grindEarsId() {
		return grindEarsId;
	}

	@Override
	public void realmSet$collectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	@Override
	public void realmSet$collectionTime(Date collectionTime) {
		this.collectionTime = collectionTime;
	}

	@Override
	public void realmSet$grindEarsId(String grindEarsId) {
		this.grindEarsId = grindEarsId;
	}
}
