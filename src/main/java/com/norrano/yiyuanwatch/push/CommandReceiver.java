/*
 * Receives pushed command entities and posts a DataHolder with event code 1 on the default
 * EventBus when the command is exactly "updatelocation"; any other command is ignored.
 */
package com.norrano.yiyuanwatch.push;

import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.listener.OnCommandReceiverListener;
import com.norrano.yiyuanwatch.event.DataHolder;

import org.greenrobot.eventbus.EventBus;

public class CommandReceiver implements OnCommandReceiverListener{
    @Override
    public void onReceive(CommandEntity commandEntity) {
        switch (commandEntity.getCmd()){
            case "updatelocation":
                EventBus.getDefault().post(new DataHolder(1));
                break;
        }
    }
}
