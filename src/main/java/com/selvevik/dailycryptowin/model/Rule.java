/*
 * Holds one rule's numeric id and its display text, both set once through the constructor.
 */
package com.selvevik.dailycryptowin.model;

public class Rule {

    int id;
    String text;

    public Rule(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
