/*
 * Callback interface; Filter2Fragment implements it to rebuild its options.
 */
package com.lorvato.xfsapp.view.filter;

import com.lorvato.xfsapp.model.suggest.AllPartDao;

public interface Observer {

	void update(AllPartDao part);
}
