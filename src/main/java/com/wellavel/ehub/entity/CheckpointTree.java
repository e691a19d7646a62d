/*
 * Builds a tree of checkpoint details under a data-less root, linking each item to the node whose
 * detail ID equals the item's parent ID. Items must be added parents-first, because addItem can
 * only attach to nodes already present. Callers can then list every detail that has an area ID, or
 * build a short display path for a node.
 */
package com.wellavel.ehub.entity;

import java.util.ArrayList;
import java.util.List;

public class CheckpointTree {
	public class CheckpointNode {
		CheckpointDetails data;
		ArrayList<CheckpointNode> children;

		public CheckpointNode() {
			this.children = new ArrayList<CheckpointTree.CheckpointNode>();
		}

		public CheckpointNode(CheckpointDetails data) {
			this.data = data;
			this.children = new ArrayList<CheckpointTree.CheckpointNode>();
		}

		public void addChild(CheckpointDetails data) {
			CheckpointNode child = new CheckpointNode(data);
			children.add(child);
		}

		/**
		 * On the root this empties the whole tree, and the root's data is already null.
		 */
		public void clear() {
			children.clear();
			data = null;
		}
	}

	public CheckpointNode root;

	public CheckpointTree() {
		root = new CheckpointNode();
	}

	/**
	 * Depth-first search that returns the first matching descendant; the start node itself is
	 * never compared. Every node below the root must carry non-null data, since each child's data
	 * is read.
	 */
	private CheckpointNode findParent(CheckpointNode parent, int parentID) {
		for (CheckpointNode child : parent.children) {
			if (child.data.getCheckpointDetailId() == parentID) {
				return child;
			} else {
				child = findParent(child, parentID);
				if (child != null) {
					return child;
				}
			}
		}

		return null;
	}

	/**
	 * Collects at most two names: the matching node's and, when its parent ID is nonzero, its
	 * parent's. Deeper ancestors are not included. The ID must be in the tree, because the found
	 * node is dereferenced directly.
	 */
	private List<String> findPathName(CheckpointNode node, int parentID) {
		ArrayList<String> nameList = new ArrayList<String>();
		CheckpointNode parent = findParent(node, parentID);
		nameList.add(parent.data.getDescription());
		if (parent.data.getParentID() != 0) {
			nameList.add(findParent(node, parent.data.getParentID()).data.getDescription());
		}

		return nameList;
	}

	/**
	 * A parent ID of 0 makes the item top-level.
	 */
	public void addItem(CheckpointDetails data) {

		CheckpointNode parent;
		if (data.getParentID() == 0) {
			parent = root;

		} else {
			parent = findParent(root, data.getParentID());
			if (parent == null) {
				// parent is not in the tree; the item is dropped
				return;
			}
		}

		parent.addChild(data);
	}

	public void clear() {
		root.clear();
	}

	/**
	 * Pre-order walk. A node with area ID 0 is skipped but its children are still searched.
	 */
	public List<CheckpointDetails> findArea(CheckpointNode parent) {
		ArrayList<CheckpointDetails> items = new ArrayList<CheckpointDetails>();
		for (CheckpointNode child : parent.children) {
			if (child.data.getAreaID() != 0) {
				items.add(child.data);
			}

			items.addAll(findArea(child));
		}

		return items;
	}

	public List<CheckpointDetails> findAreas() {
		return findArea(root);
	}

	public String findPath(int ID) {
		String path = null;
		List<String> names = findPathName(root, ID);
		// Walks the names backwards so the parent comes first: names ["Lobby", "Floor 1"] give
		// "Floor 1 - Lobby".
		for (int i = names.size(); i > 0; i--) {
			if (path == null) {
				path = names.get(i - 1);
			} else {
				path += " - " + names.get(i - 1);
			}
		}

		return path;
	}
}
