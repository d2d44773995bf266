package com.fenvaro.camera.makeup.app;

import android.content.Intent;

import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;

import shop.ShopItem;

/**
 * kind 0 launches with "poster" and request code 16; any other kind uses "splicing" and 17. All
 * other extras are the same in both branches.
 */
public final class ShopDetailLauncher implements Ub.a_2 {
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
        final Ib.I_2 unit = Ib.I_2.a;
        // shopItem and fragment are read when invoke runs, so shopItem must be non-null by then.
        final ShopItem shopItem = this.shopItem;
        final HomeFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                FragmentProperty[] properties = HomeFragment.properties;
                // Set to "white" before the activity starts, matching the "shop_style_type" extra;
                // keep the two values in step.
                androidx.work.impl.model.f.b = "white";
                final Intent intent$iv = new Intent(fragment.Y(), ShopDetailActivity.class);
                intent$iv.putExtra("shop_editor_type", "poster");
                intent$iv.putExtra("shop_image_size", shopItem.imageSize);
                intent$iv.putExtra("shop_file_name", shopItem.fileName);
                intent$iv.putExtra("shop_style_type", "white");
                intent$iv.putExtra("isImmersiveStatusBar", true);
                intent$iv.putExtra("shop_request_code", 16);
                fragment.U0(intent$iv);
                return unit;
            }
            default: {
                FragmentProperty[] properties = HomeFragment.properties;
                androidx.work.impl.model.f.b = "white";
                final Intent intent$iv = new Intent(fragment.Y(), ShopDetailActivity.class);
                intent$iv.putExtra("shop_editor_type", "splicing");
                intent$iv.putExtra("shop_image_size", shopItem.imageSize);
                intent$iv.putExtra("shop_file_name", shopItem.fileName);
                intent$iv.putExtra("shop_style_type", "white");
                intent$iv.putExtra("isImmersiveStatusBar", true);
                intent$iv.putExtra("shop_request_code", 17);
                fragment.U0(intent$iv);
                return unit;
            }
        }
    }

}
