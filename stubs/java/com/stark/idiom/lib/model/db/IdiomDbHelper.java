/*
 * Stand-in for the idiom library's database helper (com.stark.idiom.lib, an outside library, not
 * served): pages through the small idiom table idiom.txt shipped beside this class, one
 * "word<TAB>explanation" a line.
 */
package com.stark.idiom.lib.model.db;

import com.stark.idiom.lib.model.bean.IdiomBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import stark.common.basic.inf.IRetCallback;
import stark.common.basic.utils.RxUtil;

public class IdiomDbHelper {

    /**
     * Delivers page (1-based) of pageSize idioms to callback on the main thread; a page past the
     * end is empty. The table is read on a worker thread.
     */
    public static void getByPage(int page, int pageSize, IRetCallback<List<IdiomBean>> callback) {
        RxUtil.create(new RxUtil.Callback<List<IdiomBean>>() {
            @Override
            public void doBackground(ObservableEmitter<List<IdiomBean>> emitter) {
                List<IdiomBean> all = readAll();
                int from = Math.min(Math.max(page - 1, 0) * pageSize, all.size());
                int to = Math.min(from + pageSize, all.size());
                emitter.onNext(new ArrayList<>(all.subList(from, to)));
                emitter.onComplete();
            }

            @Override
            public void accept(List<IdiomBean> idioms) {
                callback.onResult(idioms);
            }
        });
    }

    private static List<IdiomBean> readAll() {
        InputStream in = IdiomDbHelper.class.getResourceAsStream("idiom.txt");
        if (in == null) {
            throw new IllegalStateException("idiom.txt is missing beside IdiomDbHelper");
        }
        List<IdiomBean> idioms = new ArrayList<>();
        try (BufferedReader reader =
                     new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t", 2);
                if (parts.length == 2) {
                    idioms.add(new IdiomBean(parts[0].trim(), parts[1].trim()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read idiom.txt", e);
        }
        return idioms;
    }
}
