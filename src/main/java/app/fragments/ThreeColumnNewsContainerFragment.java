/*
 * Container variant with its own layout that grays its view when the menu entity is in black mode,
 * and that after the parent's merge replaces the menu list with the temporary list. Its floating
 * bar, headerStub, is shown or hidden by NewsContainerFragment3.onSwipeOffset.
 */
package app.fragments;

import android.util.SparseArray;
import android.view.View;

import app.ui.util.GrayUtils;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThreeColumnNewsContainerFragment extends NewsContainerFragment3 {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_three_column_newscontainer;
    }

    private void applyBlackMode(){
        if(menuEntity != null && currentView != null){
            if(menuEntity.isIs_black_mode()){
                GrayUtils.setGrayscale(currentView,1);
            }
        }
    }

    @Override
    protected void afterViewInit() {
        // Grayscale is applied after the parent's post-init work, and only when menuEntity and
        // currentView both exist.
        super.afterViewInit();
        applyBlackMode();
    }

    @Override
    protected void mergeMenuLists(List<Integer> childKeysTemp, List<Integer> secondKeysTemp, SparseArray<MenuChildEntity> menuChildMap, SparseArray<MenuChildEntity> childSet, HashMap<Integer, List<MenuChildEntity>> childListMap, List<MenuChildEntity> menuChildListTemp, ArrayList<MenuChildEntity> menuChildList) {
        super.mergeMenuLists(childKeysTemp, secondKeysTemp, menuChildMap, childSet, childListMap, menuChildListTemp, menuChildList);
        // After the parent merge, menuChildList's contents are replaced wholesale by
        // menuChildListTemp; a null temporary list leaves it empty.
        if (menuChildList != null) {
            menuChildList.clear();
            if (menuChildListTemp != null) {
                menuChildList.addAll(menuChildListTemp);
            }
        }
    }

    public void hideFloatingBar() {
        // GONE also removes the bar's space from the layout, unlike INVISIBLE.
        headerStub.setVisibility(View.GONE);
    }

    public void showFloatingBar() {
        headerStub.setVisibility(View.VISIBLE);
    }
}
