// The While language.
grammar While;

options {
	output = AST;
	ASTLabelType = CommonTree;
}

@header { package parser; }
@lexer::header { package parser; }

// The lexer reports its errors without counting them; AntlrFileParser reads the count.
@lexer::members {
	@Override
	public void reportError(RecognitionException e) {
		super.reportError(e);
		state.syntaxErrors++;
	}
}

program
	:	statement+ EOF!
	;

statement
	:	INT^ ID (LBRACK NUMBER RBRACK)? ';'!
	|	ID (LBRACK expr RBRACK)? ASSIGN^ expr ';'!
	|	SKIP^ ';'!
	|	IF guard 'then' t+=statement+ ('else' e+=statement+)? 'fi'
			-> ^(IF guard ^('then' $t+) ^('else' $e+)?)
	|	WHILE guard 'do' statement+ 'od' -> ^(WHILE guard ^('do' statement+))
	;

guard
	:	expr ('<' | '<=' | '>' | '>=' | '=' | '!=')^ expr
	;

expr
	:	term (('+' | '-')^ term)*
	;

term
	:	atom (('*' | '/')^ atom)*
	;

// An array element stays flat, ID [ index ], for BlocksCollection.getSubTreeWithArray to fold.
atom
	:	NUMBER
	|	ID (LBRACK expr RBRACK)?
	|	'('! expr ')'!
	;

ASSIGN	:	':=';
IF	:	'if';
INT	:	'int';
LBRACK	:	'[';
RBRACK	:	']';
SKIP	:	'skip';
WHILE	:	'while';
ID	:	('a'..'z' | 'A'..'Z' | '_') ('a'..'z' | 'A'..'Z' | '0'..'9' | '_')*;
NUMBER	:	'0'..'9'+;
WS	:	(' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; };
