/*
 * A single test checks that inserting at data index 0 in an adapter with a header puts the item at
 * adapter position 1. It also checks that observers are told the insertion starts at 1, not 0.
 */
package org.melritia.alpaca.adapter.newadapter;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlpacaRecyclerAdapterWithHeaderTest {

    @Test
    public void anItemAddedAtTheTopIsInsertedBelowTheHeader() {
        // A bare holder over an empty View stands in as the header; it binds nothing.
        AlpacaViewHolder header = new AlpacaViewHolder<Object>(new View(RuntimeEnvironment.getApplication())) {
            @Override
            public void fillViewHolder(Object data, int position) {
            }
        };
        // The data starts as ["b"]; item holders are never created, so the factory returns null.
        AlpacaRecyclerAdapterWithHeader<String> adapter = new AlpacaRecyclerAdapterWithHeader<String>(new ArrayList<>(Arrays.asList("b")), header) {
            @Override
            protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            protected void onBindItemViewHolder(AlpacaViewHolder holder, int position) {
            }
        };
        List<Integer> inserted = new ArrayList<>();
        // Records the start position of each insertion notification.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });

        // Inserts "a" before "b" in the data.
        adapter.add(0, "a");

        // getItem counts the header, so adapter position 1 is data index 0, now "a".
        assertEquals("a", adapter.getItem(1));
        // One notification, starting at 1, below the header.
        assertEquals(Arrays.asList(1), inserted);
    }
}
