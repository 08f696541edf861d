/*
 * Node of a policy tree holding a policy value, its depth, qualifier strings, child nodes and a
 * parent link. The lists start empty and are returned directly, so a caller's changes alter the
 * node.
 */
package com.soltato.jcaos.x509;

import java.util.ArrayList;

public class PolicyTreeNode {
    ArrayList children;
    int depth;
    PolicyTreeNode parent;
    ArrayList qualifiers;
    String value;

    public int getDepth() {
        return this.depth;
    }

    public String getValue() {
        return this.value;
    }

    public void setParent(PolicyTreeNode policyTreeNode) {
        this.parent = policyTreeNode;
    }

    /**
     * Does not set the child's parent; callers link both directions with setParent.
     */
    public void addChild(PolicyTreeNode policyTreeNode) {
        this.children.add(policyTreeNode);
    }

    public void addQualifier(String qualifier) {
        this.qualifiers.add(qualifier);
    }

    public PolicyTreeNode(int depth, String value) {
        this.depth = depth;
        this.value = value;
        this.qualifiers = new ArrayList();
        this.children = new ArrayList();
    }

    public ArrayList getQualifiers() {
        return this.qualifiers;
    }

    public PolicyTreeNode getParent() {
        return this.parent;
    }

    public ArrayList getChildren() {
        return this.children;
    }
}
