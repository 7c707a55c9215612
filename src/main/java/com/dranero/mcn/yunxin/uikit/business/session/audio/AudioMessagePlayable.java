/*
 * Wraps an IM message carrying an audio attachment so the audio player can treat it as a Playable.
 * Path and duration are read from the attachment on each call, and two playables match when their
 * messages are the same message.
 */
package com.dranero.mcn.yunxin.uikit.business.session.audio;

import com.dranero.mcn.yunxin.uikit.common.media.audioplayer.Playable;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class AudioMessagePlayable implements Playable {

    public IMMessage message;

    public AudioMessagePlayable(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }

    @Override
    public String getPath() {
        // The cast requires the message's attachment to be an AudioAttachment, or it throws
        // ClassCastException.
        return ((AudioAttachment) message.getAttachment()).getPath();
    }

    @Override
    public long getDuration() {
        return ((AudioAttachment) message.getAttachment()).getDuration();
    }

    @Override
    public boolean isAudioEqual(Playable obj){
        // A null argument or any other Playable type fails this check, so the result is false.
        if (AudioMessagePlayable.class.isInstance(obj)){
            return message.isTheSame(((AudioMessagePlayable)obj).getMessage());
        }

        return false;
    }
}
