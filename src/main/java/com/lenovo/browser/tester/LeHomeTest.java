/*
 * Holds static, no-argument test hooks named after Home, Hotwords, Navi, Banner, Add, Unit and
 * MainPage types; none keeps state, so they can be called in any order without creating an
 * instance. Only testHomeIndicator has a body, which logs one empty message through LeLog.v, i, d,
 * w and e; all the others return at once.
 */
package com.lenovo.browser.tester;

import com.lenovo.browser.core.LeLog;

public class LeHomeTest {



   /**
    * Makes five LeLog calls in sequence and returns nothing, so any effect lies entirely in what
    * LeLog does with each call.
    */
   public static void  testHomeIndicator(){

       // Emit an empty message at each log level
       LeLog.v("");

       LeLog.i("");

       LeLog.d("");

       LeLog.w("");

       LeLog.e("");

   }
   /**
    * Each method from here to the end of the class has an empty body; calling it has no effect and
    * returns immediately.
    */
   public static void testHomeManager(){}

   public static void testHomeView(){}

   public static void testHotwordsView(){}

   public static void testHotwordsChangeButton(){}

   public static void testHotwordsModel(){}

    public static void testHotwordsItemModel(){}

    public static void testHotwordsItemView(){}

    public static void testNaviManager(){}

    public static void testNaviModel(){}

    public static void testNaviHttpTask(){}

    public static void testNaviItemModel(){}

    public static void testNaviItemView(){}

    public static void testNaviView(){}

    public static void testNaviUnitGroupView(){}

    public static void testNaviBridger(){}

    public static void testBannerModel(){}

    public static void testBannerItemModel(){}

    public static void testUrlRecommendHttpTask(){}

    public static void testAddManager(){}

    public static void testAddView(){}

    public static void testAddTitleBar(){}

    public static void testAddTitleInputView(){}

    public static void testAddContentView(){}

    public static void testAddContentPage(){}


    /**
     * testAddListView and the remaining hooks share the same no-argument, void signature, so a
     * caller can invoke them uniformly.
     */
    public static void testAddListView(){}

    public static void testAddItemModel(){}

    public static void testAddItemView(){}

    public static void testAddBridger(){}

    public static void testSubUnitModel(){}

    public static void testUnitModel(){}

    public static void testLifeIndexModel(){}

    public static void testSubUnitView(){}

    public static void testUnitView(){}

    public static void testUnitsWrapper(){}

    public static void testMainPage(){}


    public static void testMainScrollView(){}

    public static void testMainPageManager(){}

    public static void testMainPageOperateModel(){}

    public static void testMainPageItemModel(){}

    public static void testMainPageOperateHttpNet(){}

    public static void testMainPageBridger(){}

    public static void testMainPageGridItem(){}

    public static void testMainPageGridView(){}

    public static void testMainPageSqlModel(){}

    public static void testMainPageSqlOperator(){}

    public static void testMainPageSyncProcess(){}

    public static void testMainPageDataSmriti(){}

    /**
     * Final hook; like the rest it throws nothing and touches no shared state.
     */
    public static void testShortcutUtil(){}
}
