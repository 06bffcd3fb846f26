/*
 * Contract the presenter calls back into: it supplies the hosting activity for requests and
 * receives the change result and the department list.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.departchage;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.model.suggest.AllPartDao;

import java.util.List;

public interface ChangeDeptView {


    RxAppCompatActivity activity();

    void changed();

    void getDepts(List<AllPartDao.PartBean> dept);
}
