/*
 * Groups an analysis into per-subject, per-chapter and per-question lists.
 */
package com.talnenia.connect.data.model.analysis

class RespFullAnalysis(val subjects: List<SubjectAnalysis>, val chapters: List<EachChapter>, val questions: List<QuestionS>)
