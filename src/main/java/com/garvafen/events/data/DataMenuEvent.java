/*
 * Carries parent and child rubrique lists for a menu along with an int caller id; unlike most data
 * events it does not extend DataEvent.
 */
package com.garvafen.events.data;

import com.garvafen.models.Rubrique;

import java.util.List;

public class DataMenuEvent {

	/**
	 * Set only in the constructor, while both lists have setters.
	 */
	private int callerId;
	
	private List<Rubrique> parents;

	private List<Rubrique> childrens;

	public DataMenuEvent(int callerId, List<Rubrique> parents, List<Rubrique> childrens) {
		this.callerId = callerId;
		this.parents = parents;
		this.childrens = childrens;
	}

	public int getCallerId() {
		return callerId;
	}
	
	public List<Rubrique> getParents() {
		return parents;
	}

	public void setParents(List<Rubrique> parents) {
		this.parents = parents;
	}

	public List<Rubrique> getChildrens() {
		return childrens;
	}

	public void setChildrens(List<Rubrique> childrens) {
		this.childrens = childrens;
	}

}
