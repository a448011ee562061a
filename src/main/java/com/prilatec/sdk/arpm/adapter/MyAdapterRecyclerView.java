/*
 * Shows a list of Item records in a RecyclerView, one mediation_item row per Item.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up that row's views once.
 * onBindViewHolder then picks the row background from isCurrentNetIdx and copies each Item field
 * into its TextView through the holder's setters. The adapter keeps the caller's list reference
 * rather than a copy, so later edits to that list appear only after the adapter is notified.
 */
package com.prilatec.sdk.arpm.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilatec.sdk.R;
import com.prilatec.sdk.arpm.model.Item;

import java.util.List;

public class MyAdapterRecyclerView extends RecyclerView.Adapter<MyAdapterRecyclerView.MyViewHolder>  {
    private List<Item> mediationList;
    private String region;

    // 생성자
    public MyAdapterRecyclerView(List<Item> mediationList, String region) {
        this.mediationList = mediationList;
        this.region        = region;
    }

    // 매체 list 개수 확인
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never calls onBindViewHolder, which
        // reads the list without a null check.
        return  null == mediationList ? 0 : mediationList.size();
    }

    //각 항목에 대한 데이터 + 현재 매체는 배경 색을 달리 주기 위함
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Item item  = mediationList.get(position);
        // Both branches set a color because holders are recycled: a row that was highlighted keeps
        // the highlight unless it is reset to white here.
        if(item.isCurrentNetIdx()){
                holder.setCurrentLayoutColor();
        }else{
                holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        holder.setAreaNoText(item);
        holder.setNetNmText(item);
        holder.setMsgText(item);
        holder.setNetIdx(item);
        holder.setAdvIdx(item);
        holder.setAdState(item);
        holder.setWeight(item);
    }

    //항목 데이터를 뷰홀더에 설정
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView areaNo;
        TextView netNm;
        TextView msg;
        TextView netIdx;
        TextView advIdx;
        TextView adState;
        TextView weight;

        /**
         * View lookups happen once per holder, not on every bind. Each id must exist in
         * mediation_item with the cast type, or the cast fails or a later setText hits null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.itemLayout);
            areaNo = (TextView)itemView.findViewById(R.id.areaNoText);
            netNm = (TextView)itemView.findViewById(R.id.netNmText);
            msg = (TextView)itemView.findViewById(R.id.msgText);
            netIdx = (TextView)itemView.findViewById(R.id.netIdxText);
            advIdx = (TextView)itemView.findViewById(R.id.advIdxText);
            adState = (TextView)itemView.findViewById(R.id.adStateText);
            weight = (TextView)itemView.findViewById(R.id.weightText);
        }
        void setAdState(Item item) {
            adState.setText(item.getAdState());
        }
        void setAdvIdx(Item item) {
            advIdx.setText(item.getAdvIdx());
        }
        void setAreaNoText(Item item) {
            areaNo.setText(item.getAreaNo());
        }
        void setCurrentLayoutColor(){ itemLayout.setBackgroundColor(Color.parseColor("#ffe8bb")); }
        void setMsgText(Item item) {
            // Admin rows add the fill value: ecpm "1.2" and fill "85" give "eCPM : 1.2  |  FR :
            // 85", while other rows give just "eCPM : 1.2".
            if (item.isAdmin()) msg.setText("eCPM : " + item.getEcpm() + "  |  FR : " + item.getFill());
            else msg.setText("eCPM : " + item.getEcpm());
        }
        void setNetIdx(Item item) {
            netIdx.setText(item.getNetIdx());
        }
        void setNetNmText(Item item) {
            netNm.setText(item.getNetNm());
        }
        void setWeight(Item item) {
            weight.setText(item.getWeight());
        }
    }

    //각 항목을 새로 인플레이션 하기 위해 MyViewHolder 객체를 인스턴스화 시킴
    // xml 파일과 연결해 줌
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // still passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mediation_item, parent, false);
        return new MyViewHolder(itemView);
    }
}
