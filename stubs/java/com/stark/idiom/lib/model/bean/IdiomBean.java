/*
 * Stand-in for the idiom library's bean (com.stark.idiom.lib, an outside library, not served):
 * one idiom with its explanation.
 */
package com.stark.idiom.lib.model.bean;

public class IdiomBean {

    private final String word;
    private final String explanation;

    public IdiomBean(String word, String explanation) {
        this.word = word;
        this.explanation = explanation;
    }

    public String getWord() {
        return word;
    }

    public String getExplanation() {
        return explanation;
    }
}
