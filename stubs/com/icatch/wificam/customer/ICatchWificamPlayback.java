// Stand-in for the camera SDK's playback client: lists, deletes, downloads and gives thumbnails of the
// files on the camera's card (the camera folder).
package com.icatch.wificam.customer;

import com.icatch.wificam.customer.exception.IchCameraModeException;
import com.icatch.wificam.customer.exception.IchInvalidSessionException;
import com.icatch.wificam.customer.exception.IchNoSuchPathException;
import com.icatch.wificam.customer.exception.IchSocketException;
import com.icatch.wificam.customer.type.ICatchFile;
import com.icatch.wificam.customer.type.ICatchFileType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ICatchWificamPlayback {
    private final ICatchWificamSession session;

    ICatchWificamPlayback(ICatchWificamSession session) {
        this.session = session;
    }

    public List<ICatchFile> listFiles(ICatchFileType type) throws IchSocketException,
            IchCameraModeException, IchNoSuchPathException, IchInvalidSessionException {
        if (session.dir == null) {
            throw new IchInvalidSessionException();
        }
        File[] files = session.dir.listFiles();
        if (files == null) {
            throw new IchSocketException();
        }
        Arrays.sort(files);
        List<ICatchFile> list = new ArrayList<ICatchFile>();
        for (File file : files) {
            if (ICatchFileType.of(file.getName()) == type) {
                list.add(new ICatchFile(file, type));
            }
        }
        return list;
    }

    public boolean deleteFile(ICatchFile file) {
        return session.checkConnection() && new File(session.dir, file.getFileName()).delete();
    }

    public boolean downloadFile(ICatchFile file, String localPath) {
        return session.checkConnection()
                && ICatchWificamSession.copy(new File(session.dir, file.getFileName()), new File(localPath));
    }

    /** The photo's JPEG bytes; null for a video or when the camera can't be read. */
    public byte[] getThumbnail(ICatchFile file) {
        if (!session.checkConnection() || file.getFileType() != ICatchFileType.ICH_TYPE_IMAGE) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole photo file comes back at full size as its thumbnail; no smaller image is made,
        // unlike the camera SDK, which sends a small preview picture.
        return ICatchWificamSession.copy(new File(session.dir, file.getFileName()), out) ? out.toByteArray() : null;
    }
}
