/*
 * Declares the app's Glide module with no custom options.
 */
package com.mivivik.utils

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyGlideModule : AppGlideModule()
