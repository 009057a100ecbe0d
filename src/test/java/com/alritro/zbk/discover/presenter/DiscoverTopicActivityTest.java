/*
 * Draws the first cell of the topic grid into a bitmap and samples its round shape. This checks
 * the category colour as painted pixels rather than as a set property.
 */
package com.alritro.zbk.discover.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * Native graphics make View.draw paint real pixels into the bitmap, so getPixel reads what was
 * drawn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverTopicActivityTest extends ZbkTestCase {

    @Test
    public void categoryCellShowsItsColour() {
        DiscoverTopicActivity topics = start(DiscoverTopicActivity.class);
        RecyclerView grid = Screens.find(Screens.root(topics), RecyclerView.class);
        // The grid holds seven topic cells once loaded.
        waitUntil("topics", () -> grid.getChildCount() == 7);
        View cell = grid.getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        // A quarter down the round shape, above its name.
        View shape = cell.findViewById(R.id.iv_topic_bg);
        int x = shape.getLeft() + shape.getWidth() / 2;
        int y = shape.getTop() + shape.getHeight() / 4;
        // Both colours are compared as hex strings, so a failure prints readable ARGB values.
        // parseColor gives an opaque colour, so a translucent pixel also fails.
        assertEquals(Integer.toHexString(Color.parseColor("#3F9FE0")), Integer.toHexString(bitmap.getPixel(x, y)));
    }
}
