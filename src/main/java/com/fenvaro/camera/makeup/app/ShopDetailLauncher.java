/*
 * Opens ShopDetailActivity for one shop item from a HomeFragment when invoked as a Kotlin
 * no-argument function. Kind 0 sends editor type poster with request code 16, and any other kind
 * sends splicing with 17. Both branches first store white in the static field f.b. They then pass
 * the item's image size and file name, the style white and the immersive flag as extras, and
 * return Unit.
 */
package com.fenvaro.camera.makeup.app;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;

import shop.ShopItem;

public final class ShopDetailLauncher implements Function0<Object> {
    public final int kind;

    public final HomeFragment fragment;

    public final ShopItem shopItem;

    public ShopDetailLauncher(final HomeFragment fragment, final ShopItem shopItem, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.shopItem = shopItem;
    }

    @Override
    public final Object invoke() {
        final Unit unit = Unit.INSTANCE;
        // The fields are read into locals once, so both branches use the same item and fragment.
        final ShopItem shopItem = this.shopItem;
        final HomeFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                KProperty<?>[] properties = HomeFragment.properties;
                androidx.work.impl.model.f.b = "white";
                final Intent intent$iv = new Intent(fragment.getContext(), ShopDetailActivity.class);
                intent$iv.putExtra("shop_editor_type", "poster");
                intent$iv.putExtra("shop_image_size", shopItem.imageSize);
                intent$iv.putExtra("shop_file_name", shopItem.fileName);
                intent$iv.putExtra("shop_style_type", "white");
                intent$iv.putExtra("isImmersiveStatusBar", true);
                // startActivity returns no result to the fragment, so this code reaches the opened
                // activity only as data inside the intent.
                intent$iv.putExtra("shop_request_code", 16);
                fragment.startActivity(intent$iv);
                return unit;
            }
            default: {
                KProperty<?>[] properties = HomeFragment.properties;
                androidx.work.impl.model.f.b = "white";
                final Intent intent$iv = new Intent(fragment.getContext(), ShopDetailActivity.class);
                intent$iv.putExtra("shop_editor_type", "splicing");
                intent$iv.putExtra("shop_image_size", shopItem.imageSize);
                intent$iv.putExtra("shop_file_name", shopItem.fileName);
                intent$iv.putExtra("shop_style_type", "white");
                intent$iv.putExtra("isImmersiveStatusBar", true);
                intent$iv.putExtra("shop_request_code", 17);
                fragment.startActivity(intent$iv);
                return unit;
            }
        }
    }

}
