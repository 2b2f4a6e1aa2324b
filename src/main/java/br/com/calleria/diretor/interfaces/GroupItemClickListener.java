/*
 * Click callback for grouped lists, giving the view, the group index and the item index within the
 * group.
 */
package br.com.calleria.diretor.interfaces;

import android.view.View;

public interface GroupItemClickListener
{
	void OnGroupItemClick(View view, int group_position, int item_position);
}
