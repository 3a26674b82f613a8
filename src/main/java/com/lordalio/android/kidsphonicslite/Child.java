/*
 * Holds the state of one draggable game element: its type (question, option, draggable answer or
 * other), picture and sound resource ids, group, scale, and its current and first positions. setX
 * and setY record the first value they receive as the initial position, which a caller can read
 * back later through getInitX and getInitY. A placed element keeps a link to the Child it was
 * placed on, and setSetted and removeSetted switch the placed flag on both objects together.
 */
package com.lordalio.android.kidsphonicslite;

/**
 * A data object that represents a data member of the Dragable elements. For
 * example in DragnDrop a dragable child is for Questions, a Question Option and
 * for any other icon.
 * 
 * 
 */
class Child {
	/**
	 * Values for type, passed in through the constructors.
	 */
	static final int QUESTION = 0;
	static final int QUESTION_OPTION = 1;
	static final int DRAGABLE_ANSWER = 2;
	static final int OTHER = 3;
	int groupNo;
	int picture;
	/**
	 * Image for question on which the dragable should be dragged.
	 */
	int questionBackground;
	/**
	 * Current position, which changes on each setX or setY call.
	 */
	private int x, y;

	/**
	 * Selected in case of QuestionOPtions.
	 */
	boolean isSelected;
	boolean isInitX = false;
	boolean isInitY = false;
	/**
	 * Position from the first setX or setY call, kept unchanged afterwards.
	 */
	private int initX, initY;
	private int backgroundX;
	public int getSound() {
		return sound;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public int getPhonicsId() {
		return phonicsId;
	}

	public void setPhonicsId(int phonicsId) {
		this.phonicsId = phonicsId;
	}

	/**
	 * Reads sound[0] as the sound and sound[1] as the phonics id, so the array needs at least two
	 * elements.
	 */
	public Child(int type, int picture, int[] sound) {
		super();
		this.type = type;
		this.picture = picture;
		this.sound = sound[0];
		this.phonicsId = sound[1];
	}

	public Child(int type, int picture, int sound) {
		super();
		this.type = type;
		this.picture = picture;
		this.sound = sound;
	}

	public Child(int type, int picture) {
		super();
		this.type = type;
		this.picture = picture;
	}

	int sound;

	/**
	 * Stays 0 unless the array constructor or setPhonicsId sets it.
	 */
	int phonicsId=0;
	/**
	 * Starts at -1 until a group is stored.
	 */
	int lastSettedGroup=-1;

	public int getLastSettedGroup() {
		return lastSettedGroup;
	}

	public void setLastSettedGroup(int lastSettedGroup) {
		this.lastSettedGroup = lastSettedGroup;
	}

	private int backgroundY;
	int scaleX = 0;
	int scaleY = 0;
	/**
	 * The element this one was placed on, recorded by setSetted.
	 */
	Child settedParent;

	int type;

	public Child(int type, int questionBackground,int picture,  int sound) {
		super();
		this.type = type;
		this.questionBackground = questionBackground;

		this.picture = picture;
		this.sound = sound;
	}

	public int getBackgroundX() {
		return backgroundX;
	}

	public void setBackgroundX(int backgroundX) {
		this.backgroundX = backgroundX;
	}

	public int getBackgroundY() {
		return backgroundY;
	}

	public void setBackgroundY(int backgroundY) {
		this.backgroundY = backgroundY;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getScaleX() {
		return scaleX;
	}

	public void setScaleX(int scaleX) {
		this.scaleX = scaleX;
	}

	public int getScaleY() {
		return scaleY;
	}

	public void setScaleY(int scaleY) {
		this.scaleY = scaleY;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {

		this.x = x;
		// Only the first call records initX; later moves leave it unchanged.
		if (!isInitX) {
			this.initX = x;
			isInitX = true;
		}
	}

	protected int getInitX() {
		return initX;
	}

	protected int getInitY() {
		return initY;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
		if (!isInitY) {
			this.initY = y;
			isInitY = true;
		}
	}

	public int getGroup() {
		return groupNo;
	}

	public void setGroup(int no) {
		this.groupNo = no;
	}

	public int getQuestionBackground() {
		return questionBackground;
	}

	public void setQuestionBackground(int questionBackground) {
		this.questionBackground = questionBackground;
	}

	public int getPicture() {
		return picture;
	}

	public void setPicture(int picture) {
		this.picture = picture;
	}

	boolean isSetted = false;
	boolean isSettedWrongPlace = false;

	public boolean isSetted() {
		return isSetted;
	}

	/**
	 * Clears the placed flag on the parent as well, so setSetted must have run first; otherwise
	 * settedParent is null and this throws.
	 */
	public void removeSetted() {
		settedParent.setSeted(false);
		isSetted = false;
	}

	protected void setSeted(boolean seted) {
		this.isSetted = seted;

	}

	/**
	 * Marks both this element and the target as placed, so either one reports isSetted.
	 */
	public void setSetted(Child parent) {
		this.settedParent = parent;
		settedParent.setSeted(true);
		isSetted = true;
	}

	public boolean isSettedWrongPlace() {
		return isSettedWrongPlace;
	}

	public void setSettedWrongPlace(boolean isSettedWrongPlace) {
		this.isSettedWrongPlace = isSettedWrongPlace;
	}

}
