/*
 * Stores an Event as one line of JSON and reads the first line back, treating end of input, blank
 * text and malformed JSON as no event.
 */
package com.kakao.adfit.diagnostics

import com.kakao.adfit.event.Event
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.Reader
import java.io.Writer

/**
 * JSON 구현. Event 를 한 줄의 JSON 문자열로 직렬화하거나, 첫 줄을 읽어 역직렬화한다.
 */
internal class JsonEventSerializer : EventSerializer {
    override fun write(event: Event, writer: Writer) {
        val json = event.toJsonObject().toString()
        val bufferedWriter = if (writer is BufferedWriter) writer else BufferedWriter(writer, DEFAULT_BUFFER_SIZE)
        bufferedWriter.write(json)
        // Flushed but not closed, so the caller keeps ownership of the writer.
        bufferedWriter.flush()
    }

    @Throws(IOException::class)
    override fun read(reader: Reader): Event? {
        val bufferedReader = if (reader is BufferedReader) reader else BufferedReader(reader, DEFAULT_BUFFER_SIZE)
        // Only the first line is read; later lines are ignored, and an IOException from reading
        // propagates to the caller.
        val line = bufferedReader.readLine() ?: return null
        if (line.isBlank()) return null

        val jsonObject = try {
            JSONObject(line)
        } catch (e: JSONException) {
            return null
        }

        return Event.fromJsonObject(jsonObject)
    }
}
