package com.dralerio.hdwallpaperanime;

/** A gallery's holders call this with the adapter position of the tapped thumbnail. */
public interface ItemClickListener {
    void onItemClick(int position);
}
