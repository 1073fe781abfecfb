/*
 * Names the three upload media kinds, each with an integer format code, a name prefix and a file
 * extension, for example IMAGE with 3, "image" and ".png".
 */
package com.zennolio.usee.module_work.chat.uploadtoqiniu;

public enum  QiNiuType {

    VIDEO(1,"video",".mp4"),
    AUDIO(2,"audio",".wav"),
    IMAGE(3,"image",".png");
    private int outputFormat ;
    private String suffix ;
    private String prefix ;
     QiNiuType(int outputFormat , String prefix , String suffix){
        this.outputFormat = outputFormat;
        this.prefix = prefix;
        this.suffix = suffix;

    }

    public final int getOutputFormat(){
        return this.outputFormat;
    }
    public final String getFileSuffix(){
        return this.suffix ;
    }
    public final String getFilePrefix(){
        return this.prefix ;
    }
}
