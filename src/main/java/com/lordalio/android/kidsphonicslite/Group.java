/*
 * Holds a position and a list of Child entries, with each Group numbered from a class-wide
 * counter. The addChild overloads create a Child and return its list index for later getChild
 * calls.
 */
package com.lordalio.android.kidsphonicslite;

import java.util.ArrayList;
import java.util.List;

class Group {
	/**
	 * Shared by all Groups: each constructor stores the current value as groupNo and then
	 * increments it, so the first Group gets 0 and the next gets 1.
	 */
	static int counter = 0;
	List<Child> childs;
	int x = 0;
	int y = 0;
	int groupNo;
	int space = 0;

	public Group() {
		this.x = 0;
		y = 0;
		childs = new ArrayList<Child>();
		groupNo = counter;
		counter = counter + 1;
	}

	public Group(int x, int y) {
		this.x = x;
		this.y = y;
		childs = new ArrayList<Child>();
		groupNo = counter;
		counter = counter + 1;
	}

	public int getGroupNo() {
		return groupNo;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getSpace() {
		return space;
	}

	public void setSpace(int space) {
		this.space = space;
	}

	/**
	 * Only this overload copies the group's x and y onto the new child.
	 */
	public int addChild(int type, int backgroundResourceId, int picResourceID,
			int ResourceID) {
		Child newChild = new Child(type, backgroundResourceId, picResourceID,
				ResourceID);
		newChild.setX(x);
		newChild.setY(y);
		childs.add(newChild);
		return (childs.size()-1);
	}

	public int addChild(int type, int picResourceID, int ResourceID) {
		Child newChild = new Child(type, picResourceID, ResourceID);
		childs.add(newChild);
		return (childs.size()-1);
	}
	
	public int addChild(int type, int picResourceID, int[] ResourceID) {
		Child newChild = new Child(type, picResourceID, ResourceID);
		childs.add(newChild);
		return (childs.size()-1);
	}
	
	public int addChild(int type, int picResourceID) {
		Child newChild = new Child(type, picResourceID);
		childs.add(newChild);
		return (childs.size()-1);
	}

	/**
	 * x here is the list index returned by addChild, not a coordinate.
	 */
	public Child getChild(int x) {
		return (childs.get(x));
	}
}
