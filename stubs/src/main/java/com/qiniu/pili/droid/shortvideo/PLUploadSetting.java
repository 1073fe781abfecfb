// Stand-in for PLDroid ShortVideo (Qiniu; not served on Maven Central, native): the uploader's settings; the app keeps the defaults.
package com.qiniu.pili.droid.shortvideo;

public class PLUploadSetting {
}
