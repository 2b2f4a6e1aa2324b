/*
 * Click callback for flat lists, giving the clicked view and its position.
 */
package br.com.calleria.diretor.interfaces;

import android.view.View;

public interface ItemClickListener
{
	void OnItemClick(View view, int position);
}
