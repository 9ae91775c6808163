/*
 * Holds one person's comic wall, three string lists and a published-comic count in plain fields,
 * with one setter and getter pair for each field and no logic between them.
 */
package com.fenleno.taptapcomic.utils;

import com.fenleno.taptapcomic.user.data.DataComicWall;

import java.util.List;

public class PersonInforUtils {
    /**
     * The object fields stay null until their setters run.
     */
    private DataComicWall comics;
    private List<String> concerns;
    private List<String> concerneds;
    private List<String> selfconcerns;
    private int publishComicNums;

    public void setComics(DataComicWall comics){
        this.comics=comics;
    }
    public DataComicWall getComics(){
        return this.comics;
    }
    /**
     * Stores the caller's list itself, so later changes to that list show through getConcern.
     */
    public void setConcern(List<String> concerns){
        this.concerns=concerns;
    }
    public List<String> getConcern(){
        return this.concerns;
    }
    public void setConcerned(List<String> concerneds){
        this.concerneds=concerneds;
    }
    public List<String> getConcerned(){
        return this.concerneds;
    }
    public void setSelfConcern(List<String> selfconcerns){
        this.selfconcerns=selfconcerns;
    }
    public List<String> getSelfConcern(){
        return this.selfconcerns;
    }
    /**
     * Accepts any int, negatives included; the count is 0 until set.
     */
    public void setPublishComicNums(int publishCoimcNums){
        this.publishComicNums=publishCoimcNums;
    }
    public int getPublishComicNums(){
        return this.publishComicNums;
    }
}
