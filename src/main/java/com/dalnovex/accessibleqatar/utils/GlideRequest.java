/*
 * A typed image-request builder on top of Glide's RequestBuilder. Every option method calls the
 * superclass and casts the result to GlideRequest<T>, so chained calls keep this type and its
 * methods. No fields are added, and all request state lives in the superclass. The two
 * package-private constructors let only code in this package create instances, either fresh from a
 * Glide and RequestManager pair or by copying another builder. Callers set options in any order
 * and then call load to choose the model.
 */
package com.dalnovex.accessibleqatar.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

public class GlideRequest<T> extends RequestBuilder<T> implements Cloneable {
  /**
   * Copies the settings of an existing builder while changing the output type;
   * getDownloadOnlyRequest uses this to derive a File request.
   */
  GlideRequest(Class<T> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Starts an empty builder bound to the given Glide instance and RequestManager, producing
   * results of transcodeClass.
   */
  GlideRequest(Glide glide, RequestManager requestManager, Class<T>
          transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    // The File-typed copy keeps this builder's settings and then applies the inherited
    // DOWNLOAD_ONLY_OPTIONS on top of them.
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  @CheckResult
  @Override
  public GlideRequest<T> sizeMultiplier(float sizeMultiplier) {
    // This cast is the pattern every override follows. It relies on the superclass returning this
    // builder or a copy of the same class. @CheckResult asks lint to flag callers that ignore the
    // returned builder.
    return (GlideRequest<T>) super.sizeMultiplier(sizeMultiplier);
  }

  @CheckResult
  @Override
  public GlideRequest<T> useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequest<T>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @CheckResult
  @Override
  public GlideRequest<T> useAnimationPool(boolean flag) {
    return (GlideRequest<T>) super.useAnimationPool(flag);
  }

  @CheckResult
  @Override
  public GlideRequest<T> onlyRetrieveFromCache(boolean flag) {
    return (GlideRequest<T>) super.onlyRetrieveFromCache(flag);
  }

  @CheckResult
  @Override
  public GlideRequest<T> diskCacheStrategy(DiskCacheStrategy strategy) {
    // Same delegation; only the declared return type narrows to GlideRequest<T>.
    return (GlideRequest<T>) super.diskCacheStrategy(strategy);
  }

  @CheckResult
  @Override
  public GlideRequest<T> priority(Priority priority) {
    return (GlideRequest<T>) super.priority(priority);
  }

  @CheckResult
  @Override
  public GlideRequest<T> placeholder(Drawable drawable) {
    return (GlideRequest<T>) super.placeholder(drawable);
  }

  @CheckResult
  @Override
  public GlideRequest<T> placeholder(int resourceId) {
    return (GlideRequest<T>) super.placeholder(resourceId);
  }

  @CheckResult
  @Override
  public GlideRequest<T> fallback(Drawable drawable) {
    return (GlideRequest<T>) super.fallback(drawable);
  }

  @CheckResult
  @Override
  public GlideRequest<T> fallback(int resourceId) {
    return (GlideRequest<T>) super.fallback(resourceId);
  }

  @CheckResult
  @Override
  public GlideRequest<T> error(Drawable drawable) {
    return (GlideRequest<T>) super.error(drawable);
  }

  @CheckResult
  @Override
  public GlideRequest<T> error(int resourceId) {
    return (GlideRequest<T>) super.error(resourceId);
  }

  @CheckResult
  @Override
  public GlideRequest<T> theme(Resources.Theme theme) {
    return (GlideRequest<T>) super.theme(theme);
  }

  @CheckResult
  @Override
  public GlideRequest<T> skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequest<T>) super.skipMemoryCache(skipMemoryCache);
  }

  @CheckResult
  @Override
  public GlideRequest<T> override(int width, int height) {
    // Both override variants delegate unchanged. One takes separate width and height, the other a
    // single size.
    return (GlideRequest<T>) super.override(width, height);
  }

  @CheckResult
  @Override
  public GlideRequest<T> override(int size) {
    return (GlideRequest<T>) super.override(size);
  }

  @CheckResult
  @Override
  public GlideRequest<T> signature(Key key) {
    return (GlideRequest<T>) super.signature(key);
  }

  @CheckResult
  @Override
  public <Y> GlideRequest<T> set(Option<Y> option,
                                 Y y) {
    // The option's type parameter Y ties the value to its Option, so a mismatched value does not
    // compile.
    return (GlideRequest<T>) super.set(option, y);
  }

  @CheckResult
  @Override
  public GlideRequest<T> decode(Class<?> clazz) {
    return (GlideRequest<T>) super.decode(clazz);
  }

  @CheckResult
  @Override
  public GlideRequest<T> encodeFormat(Bitmap.CompressFormat format) {
    return (GlideRequest<T>) super.encodeFormat(format);
  }

  @CheckResult
  @Override
  public GlideRequest<T> encodeQuality(int quality) {
    return (GlideRequest<T>) super.encodeQuality(quality);
  }

  @CheckResult
  @Override
  public GlideRequest<T> frame(long frameTimeMicros) {
    return (GlideRequest<T>) super.frame(frameTimeMicros);
  }

  @CheckResult
  @Override
  public GlideRequest<T> format(DecodeFormat format) {
    return (GlideRequest<T>) super.format(format);
  }

  @CheckResult
  @Override
  public GlideRequest<T> disallowHardwareConfig() {
    return (GlideRequest<T>) super.disallowHardwareConfig();
  }

  @CheckResult
  @Override
  public GlideRequest<T> downsample(DownsampleStrategy strategy) {
    return (GlideRequest<T>) super.downsample(strategy);
  }

  @CheckResult
  @Override
  public GlideRequest<T> timeout(int timeoutMs) {
    return (GlideRequest<T>) super.timeout(timeoutMs);
  }

  @CheckResult
  @Override
  public GlideRequest<T> optionalCenterCrop() {
    return (GlideRequest<T>) super.optionalCenterCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<T> centerCrop() {
    return (GlideRequest<T>) super.centerCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<T> optionalFitCenter() {
    return (GlideRequest<T>) super.optionalFitCenter();
  }

  @CheckResult
  @Override
  public GlideRequest<T> fitCenter() {
    return (GlideRequest<T>) super.fitCenter();
  }

  @CheckResult
  @Override
  public GlideRequest<T> optionalCenterInside() {
    return (GlideRequest<T>) super.optionalCenterInside();
  }

  @CheckResult
  @Override
  public GlideRequest<T> centerInside() {
    return (GlideRequest<T>) super.centerInside();
  }

  @CheckResult
  @Override
  public GlideRequest<T> optionalCircleCrop() {
    return (GlideRequest<T>) super.optionalCircleCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<T> circleCrop() {
    return (GlideRequest<T>) super.circleCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<T> transform(Transformation<Bitmap>
                                               transformation) {
    return (GlideRequest<T>) super.transform(transformation);
  }

  @CheckResult
  @SuppressWarnings("unchecked")
  @Override
  public GlideRequest<T> transform(
          Transformation<Bitmap>... transformations) {
    // Passing Transformation<Bitmap> as varargs creates a generic array, hence the unchecked
    // suppression. @SafeVarargs is not available because this method is not final.
    return (GlideRequest<T>) super.transform(transformations);
  }

  @CheckResult
  @SuppressWarnings("unchecked")
  @Override
  @Deprecated
  public GlideRequest<T> transforms(Transformation<Bitmap>... transformations) {
    // Delegates like transform with the same varargs handling, and carries @Deprecated as well.
    return (GlideRequest<T>) super.transforms(transformations);
  }

  @CheckResult
  @Override
  public GlideRequest<T> optionalTransform(
          Transformation<Bitmap> transformation) {
    return (GlideRequest<T>) super.optionalTransform(transformation);
  }

  @CheckResult
  @Override
  public <Y> GlideRequest<T> optionalTransform(Class<Y> resourceClass,
                                               Transformation<Y> transformation) {
    // The Class<Y> argument keeps the transformation's resource type matched to its target class.
    return (GlideRequest<T>) super.optionalTransform(resourceClass, transformation);
  }

  @CheckResult
  @Override
  public <Y> GlideRequest<T> transform(Class<Y> resourceClass,
                                       Transformation<Y> transformation) {
    return (GlideRequest<T>) super.transform(resourceClass, transformation);
  }

  @CheckResult
  @Override
  public GlideRequest<T> dontTransform() {
    return (GlideRequest<T>) super.dontTransform();
  }

  @CheckResult
  @Override
  public GlideRequest<T> dontAnimate() {
    return (GlideRequest<T>) super.dontAnimate();
  }

  @CheckResult
  @Override
  public GlideRequest<T> apply(
          BaseRequestOptions<?> options) {
    // Merges a whole options object into this builder through the superclass and returns it with
    // the narrow type.
    return (GlideRequest<T>) super.apply(options);
  }

  @CheckResult
  @Override
  public GlideRequest<T> transition(
          TransitionOptions<?, ? super T> transitionOptions) {
    return (GlideRequest<T>) super.transition(transitionOptions);
  }

  @CheckResult
  @Override
  public GlideRequest<T> listener(
          RequestListener<T> requestListener) {
    // listener and addListener both hand a RequestListener<T> to the superclass; how they differ
    // is decided there.
    return (GlideRequest<T>) super.listener(requestListener);
  }

  @CheckResult
  @Override
  public GlideRequest<T> addListener(
          RequestListener<T> requestListener) {
    return (GlideRequest<T>) super.addListener(requestListener);
  }

  @CheckResult
  @Override
  public GlideRequest<T> error(
          RequestBuilder<T> errorBuilder) {
    // The fallback builder must produce the same type T as this one, which the signature enforces.
    return (GlideRequest<T>) super.error(errorBuilder);
  }

  @CheckResult
  @Override
  public GlideRequest<T> thumbnail(
          RequestBuilder<T> thumbnailRequest) {
    return (GlideRequest<T>) super.thumbnail(thumbnailRequest);
  }

  @Override
  @SafeVarargs
  public final GlideRequest<T> thumbnail(RequestBuilder<T>... thumbnails) {
    // final is required here because Java allows @SafeVarargs only on methods that cannot be
    // overridden; the thumbnail builders must share type T.
    return (GlideRequest<T>) super.thumbnail(thumbnails);
  }

  @CheckResult
  @Override
  public GlideRequest<T> thumbnail(float sizeMultiplier) {
    // The float form takes a size multiplier instead of a separate builder.
    return (GlideRequest<T>) super.thumbnail(sizeMultiplier);
  }

  @Override
  public GlideRequest<T> load(Object model) {
    // The load overloads carry no @CheckResult, yet each still returns a builder typed
    // GlideRequest<T>, so a chain can continue after load.
    return (GlideRequest<T>) super.load(model);
  }

  @Override
  public GlideRequest<T> load(Bitmap bitmap) {
    return (GlideRequest<T>) super.load(bitmap);
  }

  @Override
  public GlideRequest<T> load(Drawable drawable) {
    return (GlideRequest<T>) super.load(drawable);
  }

  @Override
  public GlideRequest<T> load(String string) {
    return (GlideRequest<T>) super.load(string);
  }

  @Override
  public GlideRequest<T> load(Uri uri) {
    return (GlideRequest<T>) super.load(uri);
  }

  @Override
  public GlideRequest<T> load(File file) {
    return (GlideRequest<T>) super.load(file);
  }

  @Override
  public GlideRequest<T> load(Integer resourceId) {
    return (GlideRequest<T>) super.load(resourceId);
  }

  @CheckResult
  @Override
  @Deprecated
  public GlideRequest<T> load(URL url) {
    // Same delegation for a URL model, also marked @Deprecated.
    return (GlideRequest<T>) super.load(url);
  }

  @Override
  public GlideRequest<T> load(byte[] model) {
    return (GlideRequest<T>) super.load(model);
  }

  @CheckResult
  @Override
  public GlideRequest<T> clone() {
    // Gives an independent builder with the same settings, typed as GlideRequest<T>, so one
    // configured request can be used as a base for several.
    return (GlideRequest<T>) super.clone();
  }
}
