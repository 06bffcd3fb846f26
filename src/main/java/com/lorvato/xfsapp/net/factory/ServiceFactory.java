/*
 * Declares five service accessors matching same-named static methods in IService, which has no
 * instance methods and does not implement this interface.
 */
package com.lorvato.xfsapp.net.factory;

import com.lorvato.xfsapp.net.repository.AttendService;
import com.lorvato.xfsapp.net.repository.CommonService;
import com.lorvato.xfsapp.net.repository.ScoreService;
import com.lorvato.xfsapp.net.repository.SubjectService;
import com.lorvato.xfsapp.net.repository.SuggestService;

public interface ServiceFactory {

    // 提交反馈
    SuggestService suggestService();

    // 论坛
    SubjectService subjectService();

    // 公共接口
    CommonService commonService();

    // 积分排名
    ScoreService scoreService();

    // 考勤接口
    AttendService attendService();
}
