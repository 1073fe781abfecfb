/*
 * Bundles a video view, an image view and a DynamicBean item so that a receiver gets all three in
 * one object.
 */
package com.zennolio.usee.module_work.Event;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tiange.rtmpplay.media.IjkVideoView;
import com.zennolio.usee.module_work.entity.DynamicBean;

public class PlayVideoEvent {
 /**
  * These fields are package-private, so classes in this package can reach them without the
  * getters. Each field holds the caller's reference as given.
  */
 IjkVideoView videoView;
 SimpleDraweeView image;
 DynamicBean item;

 public IjkVideoView getVideoView() {
  return videoView;
 }

 public void setVideoView(IjkVideoView videoView) {
  this.videoView = videoView;
 }

 public SimpleDraweeView getImage() {
  return image;
 }

 public void setImage(SimpleDraweeView image) {
  this.image = image;
 }

 public DynamicBean getItem() {
  return item;
 }

 public void setItem(DynamicBean item) {
  this.item = item;
 }

 public PlayVideoEvent(IjkVideoView videoView, SimpleDraweeView image, DynamicBean item) {
  this.videoView = videoView;
  this.image = image;
  this.item = item;
 }
}
